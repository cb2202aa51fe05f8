/*
 * Holds one account's login data as a Jce struct: account name, token string, account type, token
 * type, token app id and union id. writeTo puts these on tags 0 to 5 in declaration order, and
 * readFrom reads the same tags back as optional fields. String fields that are null are left out
 * of the output, while the three int fields are always written. equals compares all six fields,
 * and display and displaySimple render them in tag order.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class RomAccountInfo extends JceStruct implements Cloneable
{
	public String className()
	{
		return "TRom.RomAccountInfo";
	}
	public String fullClassName()
	{
		return "TRom.RomAccountInfo";
	}

	public String sAccount = "";
	public String sAccountToken = "";
	public int eRomAccountType = 0;
	/**
	 * Holds the int value of an E_ROM_TOKEN_TYPE, not the instance itself, and defaults to A2's
	 * value of 0. E_ROM_TOKEN_TYPE.convert turns a stored 2 back into
	 * E_ROM_TOKEN_TYPE_ACCESS_TOKEN.
	 */
	public int eRomTokenType = E_ROM_TOKEN_TYPE.E_ROM_TOKEN_TYPE_A2.value();
	public int iTokenAppId = 0;
	public String sUnionId = "";

	public String getSAccount() {
		return sAccount;
	}

	public void setSAccount(String sAccount) {
		this.sAccount = sAccount;
	}

	public String getSAccountToken() {
		return sAccountToken;
	}

	public void setSAccountToken(String sAccountToken) {
		this.sAccountToken = sAccountToken;
	}

	public int getERomAccountType() {
		return eRomAccountType;
	}

	public void setERomAccountType(int eRomAccountType) {
		this.eRomAccountType = eRomAccountType;
	}

	public int getERomTokenType() {
		return eRomTokenType;
	}

	public void setERomTokenType(int eRomTokenType) {
		this.eRomTokenType = eRomTokenType;
	}

	public int getITokenAppId() {
		return iTokenAppId;
	}

	public void setITokenAppId(int iTokenAppId) {
		this.iTokenAppId = iTokenAppId;
	}

	public String getSUnionId() {
		return sUnionId;
	}

	public void setSUnionId(String sUnionId) {
		this.sUnionId = sUnionId;
	}

	public RomAccountInfo()
	{
	}

	/**
	 * Stores every argument as given, null strings included. writeTo then omits the tag of any
	 * string that is null.
	 */
	public RomAccountInfo(String sAccount, String sAccountToken, int eRomAccountType, int eRomTokenType, int iTokenAppId, String sUnionId)
	{
		this.sAccount = sAccount;
		this.sAccountToken = sAccountToken;
		this.eRomAccountType = eRomAccountType;
		this.eRomTokenType = eRomTokenType;
		this.iTokenAppId = iTokenAppId;
		this.sUnionId = sUnionId;
	}
	public boolean equals(Object o)
	{
		if(o == null)
			return false;
		RomAccountInfo p = (RomAccountInfo) o;
		// All six fields must match, the strings and the int-coded types alike.
		return (JceUtil.equals(sAccount, p.sAccount)) && (JceUtil.equals(sAccountToken, p.sAccountToken)) && (JceUtil.equals(eRomAccountType, p.eRomAccountType)) && (JceUtil.equals(eRomTokenType, p.eRomTokenType)) && (JceUtil.equals(iTokenAppId, p.iTokenAppId)) && (JceUtil.equals(sUnionId, p.sUnionId));
	}
	public int hashCode()
	{
		try {
			throw new Exception("Need define key first!");
		}catch(Exception e){
			e.printStackTrace();
		}
		return 0;
	}
	public Object clone()
	{
		Object o = null;
		try {
			o = super.clone();
		}catch(CloneNotSupportedException e){
			assert false;
		}
		return o;
	}
	public void writeTo(JceOutputStream _os)
	{
		// A null string is skipped rather than written, so its tag is absent from the stream. An
		// empty string "" is still written.
		if (null != sAccount) {
			_os.write(sAccount, 0);
		}
		if (null != sAccountToken) {
			_os.write(sAccountToken, 1);
		}
		// Account type, token type and app id are primitives, so tags 2, 3 and 4 appear in every
		// output.
		_os.write(eRomAccountType, 2);

		_os.write(eRomTokenType, 3);
		_os.write(iTokenAppId, 4);
		if (null != sUnionId) {
			_os.write(sUnionId, 5);
		}
	}

	public void readFrom(JceInputStream _is)
	{
		// Strings are read with readString and only a tag. The int fields below instead pass their
		// current value as the fallback.
		this.sAccount = _is.readString(0, false);
		this.sAccountToken = _is.readString(1, false);
		this.eRomAccountType = _is.read(eRomAccountType, 2, false);
		// Tag 3 comes back as the raw int, for example 1 for E_ROM_TOKEN_TYPE_SKEY. An absent tag
		// leaves the field at its current value, 0 (A2) on a fresh instance.
		this.eRomTokenType = _is.read(eRomTokenType, 3, false);
		this.iTokenAppId = _is.read(iTokenAppId, 4, false);
		this.sUnionId = _is.readString(5, false);
	}
	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(sAccount, "sAccount");
		_ds.display(sAccountToken, "sAccountToken");
		_ds.display(eRomAccountType, "eRomAccountType");
		_ds.display(eRomTokenType, "eRomTokenType");
		_ds.display(iTokenAppId, "iTokenAppId");
		_ds.display(sUnionId, "sUnionId");
	}
	public void displaySimple(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		// Every field except sUnionId passes true, and sUnionId is the only one given false.
		_ds.displaySimple(sAccount, true);
		_ds.displaySimple(sAccountToken, true);
		_ds.displaySimple(eRomAccountType, true);
		_ds.displaySimple(eRomTokenType, true);
		_ds.displaySimple(iTokenAppId, true);
		_ds.displaySimple(sUnionId, false);
	}
	static int cache_eRomAccountType;
	static int cache_eRomTokenType;
}
