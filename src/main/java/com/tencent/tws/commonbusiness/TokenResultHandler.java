/*
 * Decodes two kinds of incoming framework messages and turns them into local results. Command 2101
 * carries an app-registration reply: it is unpacked and rebroadcast as a TwsAuthRegAppResultInfo
 * to the package named in its respond head, with the protocol error code remapped by
 * convertRegAppResultFromProtoToParcel. Command 3 carries a token error that is only logged.
 */
package com.tencent.tws.commonbusiness;

import android.content.Intent;
import android.util.Log;

import com.tencent.tws.api.TwsAuthRegAppResultInfo;
import com.tencent.tws.framework.common.Device;
import com.tencent.tws.framework.common.ICommandHandler;
import com.tencent.tws.framework.common.TwsMsg;
import com.tencent.tws.framework.global.GlobalObj;
import com.tencent.tws.proto.TokenErr;
import com.tencent.tws.proto.TwsAuthRegAppResult;
import com.tencent.tws.proto.TwsAuthReqAppRespond;

public class TokenResultHandler implements ICommandHandler {
    private final String TAG = TokenResultHandler.class.getName();

    @Override
    public boolean doCommand(TwsMsg msg, Device dev) {
        // Unlisted commands fall to default and are ignored, yet doCommand still returns true for
        // them.
        switch (msg.cmd()) {
            case 2101:
                handleTwsAuthRegResult(msg, dev);
                break;
            case 3:
                handleTokenErr(msg, dev);
                break;
            default:
                break;

        }
        return true;
    }

    private void handleTokenErr(TwsMsg msg, Device dev) {
        TokenErr oTokenErrTag = new TokenErr();
        oTokenErrTag.readFrom(msg.getInputStreamUTF8());
        // Only error code 0 is logged; any other code is read and then dropped without effect.
        switch (oTokenErrTag.getErrCode()) {
            case 0:
                Log.e(TAG, "Toke Err, Token Invalid, unneed respond to caller pkg");
                break;
            default:
                break;
        }
    }

    private void handleTwsAuthRegResult(TwsMsg msg, Device dev) {
        TwsAuthReqAppRespond oRegAppReqResp = new TwsAuthReqAppRespond();
        oRegAppReqResp.readFrom(msg.getInputStreamUTF8());
        TwsAuthRegAppResult oRegAppResult = oRegAppReqResp.getOResult();
        // The target package and request id both come from the respond head, so the broadcast
        // reaches the package that made the request and carries its request id back in the result.
        String strDstPkg = oRegAppReqResp.getORespHead().getStrPkgNameRespondTo();
        long reqId = oRegAppReqResp.getORespHead().getCmdIdRespondTo();
        Intent intent = new Intent();
        intent.setAction("Action.Tws.AuthRegAppResult");
        // setPackage limits delivery of this broadcast to that one package.
        intent.setPackage(strDstPkg);
        
        intent.putExtra("Result", new TwsAuthRegAppResultInfo(convertRegAppResultFromProtoToParcel(oRegAppResult.getOErrCode()), oRegAppResult.getLApiPerms(), reqId, strDstPkg));
        GlobalObj.g_appContext.sendBroadcast(intent);
    }
    /**
     * Maps the protocol code to the value placed in the parcel: 0 stays 0, 1 becomes 2, 2 becomes
     * 1, and 3 or any unknown code becomes 3. For example, a protocol code of 2 is returned as 1.
     */
    public int convertRegAppResultFromProtoToParcel(int oErrCode)
    {
        int nRetCode = 3;
        switch (oErrCode)
        {
            case 0:
                nRetCode = 0;
                break;
            case 1:
                nRetCode = 2;
                break;
            case 2:
                nRetCode = 1;
                break;
            case 3:
            default:
                nRetCode = 3;
        }
        return nRetCode;
    }
}
