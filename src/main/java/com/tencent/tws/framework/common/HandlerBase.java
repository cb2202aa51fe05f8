/*
 * Resolves a handler object from a class name given at construction. getHandler loads the class
 * through getClassLoader, or through Class.forName's default loader when that returns null. It
 * then tries a public static getInstance by reflection and caches that result. When there is no
 * such result, it builds an instance with the default constructor, which is returned but not
 * cached, so each later call builds another. Failures are logged and give null.
 */
package com.tencent.tws.framework.common;

import java.lang.reflect.Method;

import qrom.component.log.QRomLog;

public class HandlerBase
{
    public HandlerBase(String tag, String szIHandlerName)
    {
        this.m_strIHandlerName = szIHandlerName;
        this.m_strTag = tag;
    }

    protected Object getHandler()
    {
        if(m_oIHandler != null)
        {
            return m_oIHandler;
        }

        Class<?> oHandlerCls = getHandlerClass();
        if(oHandlerCls == null)
        {
            return null;
        }
        Object oHandler = getHandlerSingleInstance(oHandlerCls);
        if(oHandler != null)
        {
            // Only the getInstance result is stored, so later calls return it without reflection.
            m_oIHandler = oHandler;
        }
        else
        {
            try
            {
                oHandler = oHandlerCls.newInstance();
            }
            catch (Exception e)
            {
                oHandler = null;
                QRomLog.e(m_strTag, "handler class not have default constructor");
            }
        }
        return oHandler;
    }

    private Class<?> getHandlerClass()
    {
        Class<?> cls = null;
        ClassLoader oClsLd = getClassLoader();

        try
        {
            if (oClsLd == null)
            {
                cls = Class.forName(m_strIHandlerName);
            }
            else
            {
                // Passing true runs the class's static initializers while loading.
                cls = Class.forName(m_strIHandlerName, true, oClsLd);
            }
        }
        catch(ClassNotFoundException e)
        {
            QRomLog.e(m_strTag, "not found class " + m_strIHandlerName + ", classLoader: " + oClsLd);
        }

        return cls;
    }

    /**
     * Hook for subclasses to supply a loader; the default null selects the single-argument
     * Class.forName.
     */
    protected ClassLoader getClassLoader()
    {
        return null;
    }

    private Object getHandlerSingleInstance(Class<?> oCls)
    {
        Object oHandler = null;
        Method oMethod = null;

        try
        {
            oMethod = oCls.getMethod("getInstance");
        }
        catch (NoSuchMethodException e)
        {
            QRomLog.i(m_strTag, "handler class not have getInstance method");
            return oHandler;
        }

        try
        {
            // invoke(null) only succeeds for a static method. An instance method throws, and the
            // exception is caught here; then, as when getInstance returns null, getHandler falls
            // back to newInstance.
            oHandler = oMethod.invoke(null);
        }
        catch(Exception e)
        {
            oHandler = null;
            QRomLog.i(m_strTag, "handler class GetInstance method is not static method");
        }

        return oHandler;
    }

    private Object m_oIHandler;
    protected String m_strIHandlerName;
    private String m_strTag = "HandlerBase";
    protected Object m_oLock = new Object();

}
