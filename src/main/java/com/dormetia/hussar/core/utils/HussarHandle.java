/*
 * Binds a class and a method name into a handler that HussarEvent calls by reflection through
 * HussarBean, named class.method for error reports. invoke returns the boolean the target method
 * returns.
 */
package com.dormetia.hussar.core.utils;

import com.dormetia.hussar.core.utils.exception.HussarInvokeException;

import org.apache.log4j.Logger;

 /**
 * 程序名称(英文):HussarHandle<br>
 * 功能描述：事件<br>
 **/
public class HussarHandle
{
	private static Logger log = Logger.getLogger(HussarHandle.class);
    private Class carrier;
    private String methodName;
    private String name;
    /**
     * The invoke modes and the exception modes are plain int values; invokeType and exception
     * start at 0, which is INVOKE_SYNC and INVOKE_EXCEPTION.
     */
    public static int INVOKE_SYNC = 0;
    public static int INVOKE_ASYNC = 1;
    public static int INVOKE_EXCEPTION = 0;
    public static int INVOKE_IGNORE = 1;
    private int invokeType = INVOKE_SYNC;
    private int exception = INVOKE_EXCEPTION;

    public HussarHandle()
    {
    }
    public HussarHandle(Class carrier, String methodName) {
        this();
        this.carrier = carrier;
        this.methodName = methodName;
        this.name = new StringBuffer(128).append(carrier.getName()).append(".").append(methodName).toString();
    }
    public HussarHandle(String classPath, String methodName)
    {
        // classPath must name a loadable class, since the other constructor dereferences the class
        // that getClassType returns.
        this(HussarBean.getClassType(classPath), methodName);
    }

    public boolean invoke(Object[] args)
            throws HussarInvokeException
    {
        Boolean ret = Boolean.FALSE;
        // Either mode calls the method by class name with no owner, so the target has to be
        // static. When exception is INVOKE_IGNORE, a failure is dropped and invoke returns false.
        if (this.invokeType == INVOKE_SYNC)
            try {
                ret = (Boolean)HussarBean.invokeMethod(this.carrier.getName(), this.methodName, args);
            } catch (Exception exp) {
                if (this.exception == INVOKE_EXCEPTION)
                    throw new HussarInvokeException(this.name, this.methodName, args, exp);
            }
        else {
            try {
                ret = (Boolean)HussarBean.invokeMethod(this.carrier.getName(), this.methodName, args);
            } catch (Exception exp) {
                if (this.exception == INVOKE_EXCEPTION) {
                    throw new HussarInvokeException(this.name, this.methodName, args, exp);
                }
            }
        }
        return ret.booleanValue();
    }

    public String getName()
    {
        return this.name;
    }
}
