package com.tencent.tws.pipe.utils;

/**
 * <B><p>完成通知回调</p></B>
 */
public interface CompletionCallback {
    /**
     * 进入回调时完成的执行
     */
    public void onComplete();
}
