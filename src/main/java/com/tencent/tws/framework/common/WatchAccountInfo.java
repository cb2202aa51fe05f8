/*
 * Immutable pair of an account type code and an account id.
 */
package com.tencent.tws.framework.common;

public class WatchAccountInfo
{
	public static int ACCOUNT_TYPE_QQ;
	public static int ACCOUNT_TYPE_WECHAT;
	public static int ACCOUNT_TYPE_EMPTY;
	static
	{
		// Type codes used for accountType(): QQ 0, WeChat 1, empty 2.
		ACCOUNT_TYPE_QQ = 0;
		ACCOUNT_TYPE_WECHAT = 1;
		ACCOUNT_TYPE_EMPTY = 2;
	}

	private int m_nAccountType;
	private String m_strAccountId;

	public WatchAccountInfo(int nAccoutnType, String strAccountId)
	{
		m_nAccountType = nAccoutnType;
		m_strAccountId = strAccountId;
	}

	public int accountType()
	{
		return m_nAccountType;
	}

	public String accountId()
	{
		return m_strAccountId;
	}
}
