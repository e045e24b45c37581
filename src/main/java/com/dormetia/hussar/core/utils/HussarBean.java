/*
 * Wraps Java reflection for loading classes by name, finding and calling methods, creating and
 * caching instances, and reading or writing fields. Lookup and invocation work together:
 * getClassType turns an argument array into runtime types, listMethod keeps the public methods
 * whose parameters accept those types, getMethod takes the first match, and invokeMethod narrows
 * Double arguments to int before the call. Most failures are swallowed into a null or false
 * result. Method lookup and invocation instead raise HussarMethodNotFoundException or
 * HussarInvokeException. The static cache is shared by every caller and is touched only inside the
 * synchronized getSingleInstance methods.
 */
package com.dormetia.hussar.core.utils;

import com.dormetia.hussar.core.utils.exception.HussarInvokeException;
import com.dormetia.hussar.core.utils.exception.HussarMethodNotFoundException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.log4j.Logger;

 /**
 * 程序名称(英文):HussarBean<br>
 * 程序名称(中文):组件型反射工具<br>
 * 功能描述：封装各种java反射操作<br>
 **/
public class HussarBean {
	private static Logger log = Logger.getLogger(HussarBean.class);
	/**
	 * Maps a class name to the instance created for it; only the synchronized getSingleInstance
	 * methods read or write it.
	 */
	private static HashMap<String,Object> cache = new HashMap<String,Object>();
	
	/**
	 * 
	 * getClassType: 根据全路径名获取Class
	 * 
	 * @param classPath 全路径名
	 * @return
	 */
	public static Class<?> getClassType(String classPath) {
		// Returns null for a null or empty path and for a class that cannot be found, so callers
		// must check the result.
		Class<?> classType = null;
		//1,通过name获得Class
		if(classPath!=null && classPath.length()>0) {
			try {
				classType = Class.forName(classPath);
			} catch (ClassNotFoundException e) {
			}
		}
		return classType;
	}
	
	@SuppressWarnings("unchecked")
	public static <T> Class<T> getClassType(Class<T> define, String classPath) {
		// define only fixes the generic return type; the loaded class is cast unchecked and is not
		// compared with it.
		Class<T> classType = null;
		//1,通过name获得Class
		if(classPath!=null && classPath.length()>0) {
			try {
				classType = (Class<T>)Class.forName(classPath);
			} catch (ClassNotFoundException e) {
			}
		}
		return classType;
		
	}
	
	/**
	 * 
	 * getClassType: 获取参数classLisy
	 * 
	 * @param objs
	 * @return
	 */
	public static Class<?>[] getClassType(Object[] objs)
	{
		// A null array yields an empty type array, and each null element yields a null type, which
		// listMethod treats as matching any parameter type.
		int argSize = (objs == null ? 0 : objs.length);
		Class[] argTypes = new Class[argSize];
		for(int i = 0;i < argSize;i++)
			argTypes[i] = (objs[i] == null ? null : objs[i].getClass());
		return argTypes;
	}
	
	public static Method getMethod(String classPath, String methodName,
			Object[] arguments) throws HussarMethodNotFoundException {
		return getMethod(classPath, methodName, getClassType(arguments));
	}

	public static Method getMethod(String classPath, String methodName,
			Class<?>[] argTypes) throws HussarMethodNotFoundException {
		Class<?> classType = getClassType(classPath);
		return getMethod(classType, methodName, argTypes);
	}
	
	public static Method getMethod(Class<?> classType, String methodName,
			Class<?>[] argTypes) throws HussarMethodNotFoundException {
		
		
		// A null argTypes is rejected here because listMethod reads its length; an empty array
		// means a no-argument method.
		if(classType==null || methodName==null || argTypes==null) {
			throw new HussarMethodNotFoundException(
					HussarMethodNotFoundException.EXPTYPE.InfoLess, classType
							== null ? null : classType.getName(), methodName);
		}
		
		//2,获得Method
		Method method = null;
		ArrayList<Method> list = listMethod(classType, methodName, argTypes);
		if(list.size()>0) {
			// When several overloads match, the first one returned by getMethods wins, and the JDK
			// does not specify that order.
			method = list.get(0);
		} else {
			throw new HussarMethodNotFoundException(classType.getName(),
					methodName,argTypes);
		}
		
		return method;
	}
	
	/**
	 * invokeMethod: 调用方法
	 * 
	 * @param classPath
	 * @param methodName
	 * @param arguments
	 * @return
	 * @throws HussarInvokeException
	 * @throws HussarMethodNotFoundException
	 */
	public static final Object invokeMethod(String classPath, String methodName,
			Object[] arguments) throws HussarInvokeException,
			HussarMethodNotFoundException {
		
		// owner is passed as null, so only a static method can be called this way.
		Method method = getMethod(classPath, methodName, arguments);
		return invokeMethod(null, method, arguments);
	}

	/**
	 * invokeMethod: 调用方法
	 * 
	 * @param owner
	 * @param methodName
	 * @param arguments
	 * @return
	 * @throws HussarInvokeException
	 * @throws HussarMethodNotFoundException
	 */
	public static final Object invokeMethod(Object owner, String methodName,
			Object[] arguments) throws HussarInvokeException,
			HussarMethodNotFoundException {
		
		if(owner==null || methodName==null) {
			throw new HussarMethodNotFoundException(
					HussarMethodNotFoundException.EXPTYPE.InfoLess, owner
							== null ? null : owner.getClass().getName(), methodName);
		}
		// Lookup uses the runtime class of owner, so public methods inherited from supertypes are
		// found too.
		Method method = getMethod(owner.getClass(), methodName,
				getClassType(arguments));
		return invokeMethod(owner, method, arguments);
	}

	/**
	 * invokeMethod: 调用方法
	 * 
	 * @param owner
	 * @param method
	 * @param arguments
	 * @return
	 * @throws HussarInvokeException
	 */
	@SuppressWarnings({ "rawtypes", "unused" })
	public static final Object invokeMethod(Object owner, Method method,
			Object[] arguments) throws HussarInvokeException {
		try {
			Class[] types =method.getParameterTypes();
			// Rewrites the caller's arguments array in place: a Double given for an int parameter
			// is truncated, so 3.7 becomes 3. This matches the Double-to-int allowance in
			// listMethod.
			for (int j = 0; j < types.length; j++) {				
				//int型参数传入Double时转换为int
				if (types[j].getName().equals("int") && arguments[j] instanceof Double) {
					double argumentValue =(Double) arguments[j];
					arguments[j] = (int)argumentValue;
				}
			}
			
			method.setAccessible(true);
			int modifier = method.getModifiers();
			// Static methods are invoked with a null target, so owner is ignored for them.
			if (Modifier.isStatic(modifier)) {
				//static
				return method.invoke(null, arguments);
			} else {
				
				
				return method.invoke(owner, arguments);
			}
			
		} catch (IllegalAccessException exp) {
			// Each reflection failure is wrapped with the declaring class, method name and
			// arguments; InvocationTarget means the called method itself threw.
			throw new HussarInvokeException(HussarInvokeException.EXPTYPE.IllegalAccess,
						method.getDeclaringClass().getName(),method.getName(),arguments,exp);
		} catch (InvocationTargetException exp) {
			throw new HussarInvokeException(HussarInvokeException.EXPTYPE.InvocationTarget,
						method.getDeclaringClass().getName(),method.getName(),arguments,exp);
		} catch (IllegalArgumentException exp) {
			throw new HussarInvokeException(HussarInvokeException.EXPTYPE.IllegalArgument,
					method.getDeclaringClass().getName(),method.getName(),arguments,exp);
		}
	}

	public static ArrayList<Method> listMethod(String classPath, String methodName,
			Object[] arguments) {
		Class<?> classType = getClassType(classPath);
		Class[] argTypes = getClassType(arguments);
		return listMethod(classType, methodName, argTypes); 
		
	}
	
	public static ArrayList<Method> listMethod(String classPath, String methodName,
			Object[] arguments, int modifier) {
		Class<?> classType = getClassType(classPath);
		// Builds argument types the same way as getClassType(Object[]) but lets the caller choose
		// the modifier mask.
		int argSize = (arguments == null ? 0 : arguments.length);
		Class[] argTypes = new Class[argSize];
		for(int i = 0;i < argSize;i++)
			argTypes[i] = (arguments[i] == null ? null : arguments[i].getClass());
		return listMethod(classType, methodName, argTypes,modifier); 
		
	}
	
	private static ArrayList<Method> listMethod(Class<?> classType, String methodName,
			Class<?>[] argTypes) {
		return listMethod(classType, methodName, argTypes,Modifier.PUBLIC);
	}
	
	/**
	 * Returns the public methods of classType, inherited ones included, that pass three tests. The
	 * name must equal methodName, or any name passes when it is null. The modifiers must share a
	 * bit with modifier, and no check is made when modifier is negative. The parameter count must
	 * equal argTypes.length. An unknown class gives an empty list.
	 */
	private static ArrayList<Method> listMethod(Class<?> classType, String methodName,
			Class<?>[] argTypes,int modifier) {
		ArrayList<Method> list = new ArrayList<Method>();
		if(classType==null) {
			return list;
		}
		Method[] methods = classType.getMethods();
		for(int i = 0;i < methods.length;i++) {
			Method method = methods[i];
			if (methodName != null && !methodName.equals(method.getName())) {
				continue;
			}
			if(modifier>=0) {
				if((method.getModifiers() & modifier)==0) {
					continue;
				}
			}
			Class[] types = method.getParameterTypes();
			boolean isMatch = false;
			if(types.length == argTypes.length) {
				isMatch = true;
				//判断每个参数的类型
				for(int j = 0;j < types.length;j++) {
					//如果不支持类型转换
					if (argTypes[j] != null
							&& !("java.lang.Double".equals(argTypes[j].getName())
									&& "int".equals(types[j].getName()))
									&& !("java.lang.Boolean".equals(argTypes[j].getName())
											&& "boolean".equals(types[j].getName()))
											&& !types[j].isAssignableFrom(argTypes[j])) {
						isMatch = false;
						break;
					}
				}
			}
			if(isMatch) {
				list.add(method);
			}
		}
		
		return list;
	}
	
	/**
	 * 
	 * isWrapClass: 判断参数包装类
	 * 
	 * @param clz
	 * @return
	 */
	public static boolean isWrapClass(Class<?> clz)
	{
		// True for primitives, arrays and any class in the java.lang or java.util packages, so
		// String and ArrayList count while a class of this package does not.
		boolean wrap = (clz.isPrimitive() || clz.isArray());
		if (wrap == false)
		{
			Package pack = clz.getPackage();
			if (pack != null)
			{
				String packageName = pack.getName();
				wrap = packageName.equals("java.lang") || packageName.equals("java.util");
			}
		}
		
		return wrap;
	}
	
	/**
	 * 
	 * getFieldValueString: 反射获取字段值的字符串形式
	 * 
	 * @param obj
	 * @param name
	 * @return
	 */
	public static String getFieldValueString(Object obj,String name) {
		// A missing object, a missing field and a null value all give an empty string.
		Object fieldValue = getFieldValue(obj,name);
		if(fieldValue==null) {
			return "";
		} else if(fieldValue instanceof String) {
			return (String)fieldValue;
		} else {
			return fieldValue.toString();
		}
	}
	
	/**
	 * 
	 * getFieldValue: 从class中获取字段值
	 * 
	 * @param obj
	 * @param name
	 * @return
	 */
	public static final Object getFieldValue(Object obj,String name) {
		if(obj==null) {
			return null;
		}
		Class<?> classType = obj.getClass();
		// getField only sees public fields and already includes inherited ones, so walking up the
		// superclasses just repeats the search until it runs out. Any other failure is printed and
		// gives null.
		while(classType!=null) {
			try {
				//反射获取该类的public字段，并设置为可访问
				Field field = classType.getField(name);
				
				field.setAccessible(true);
				return field.get(obj);
			} catch (NoSuchFieldException exp1) {
				//继续查找父类
				classType = classType.getSuperclass();
			} catch (Exception exp) {
				exp.printStackTrace();
				return null;
			} 
		}
		return null;
	}
	
	
	
	
	public static synchronized Object getSingleInstance(String classPath) {
		// A null from getInstance is stored too, but a null entry fails this check, so creation is
		// retried on the next call.
		Object instance = cache.get(classPath);
		if(instance==null) {
			instance = getInstance(classPath);
			cache.put(classPath, instance);
		} 
		return instance;
	}
	
	@SuppressWarnings("unchecked")
	public static synchronized <T> T getSingleInstance(Class<T> define) {
		// Keyed by class name, so it shares entries with getSingleInstance(String) for the same
		// class.
		String classPath = getName(define);
		T instance = (T)cache.get(classPath);
		if(instance==null) {
			instance = getInstance(define,null);
			cache.put(classPath, instance);
		}
		return instance;
	}
	
	public static Object getInstance(String classPath){
		return getInstance(classPath, null);
	}
	
	public static Object getInstance(String classPath,Object[] par) {
		Object o = null;
		if(classPath==null){ return null;}
		try {
			Class<?> cls = Class.forName(classPath);
			o = getInstance(cls, par);
		}catch (ClassNotFoundException e){
			System.out.println("参数:"+classPath+"异常:"+e.getMessage());
			log.error("参数:"+classPath+"异常:"+e.getMessage());
		}catch(Exception e) {
			System.out.println("参数:"+classPath+"异常:"+e.getMessage());
		}
		return o;
	}
	
	public static <T>T getInstance(Class<T> define,Object[] par) {
			String classPath=null;
			T o = null;
			if(define==null) return null;
			
			try {
				classPath = getName(define);
				
				Constructor<T> con = null;
				// With no arguments the loop stops at a no-arg constructor of any visibility. If
				// none exists, con is left as the last constructor scanned, newInstance fails, and
				// the exception is logged and null returned.
				if(par==null) {
					Constructor[] constructors = define.getDeclaredConstructors();
					for(int i=0;i<constructors.length;i++) {
						con = constructors[i];
						Class[] parTypes = con.getParameterTypes();
						if(parTypes==null || parTypes.length==0) {
							break;
						}
					}
				} else {
					// Constructor types come from the runtime classes, with Integer mapped to int,
					// so {5, "a"} looks up (int, String). Other wrappers stay boxed, and a null
					// element throws, which ends in a null result.
					Class[] parTypes = new Class[par.length];
					//获取参数
					for(int i=0;i<par.length;i++) {
						parTypes[i] = par[i].getClass();
						if(parTypes[i]==Integer.class) {
							parTypes[i] = int.class;
						}
					}
					//反射:获取与参数类型匹配的构造函数
					con = define.getDeclaredConstructor(parTypes);
				}
				
				if(con!=null) {
					//取消访问检查
					con.setAccessible(true);
					//反射创建实例
					o = con.newInstance(par);
				}
			} catch (NoSuchMethodException exp) {
				System.out.println("参数:" + classPath + "异常:" + exp.getMessage());
				log.debug("参数:"+classPath+"异常:"+exp.getMessage());
			} catch (Exception exp) {
				System.out.println("参数:" + classPath + "异常:" + exp.getMessage());
				log.debug("参数:" + classPath + "异常:" + exp.getMessage());
			}
			return o;
	}
	
	public static String getName(Class<?> define) {
		if(define!=null) {
			return define.getName();
		} else {
			return null;
		}
	}
	
	/**
	 * 
	 * isExist: 判断类是否存在
	 * 
	 * @param classPath
	 * @return
	 */
	public static boolean isExist(String classPath) {
		//object存在/给定值   判定标志
		boolean exist = false;
		// Class.forName also initialises the class when it is found. A ClassNotFoundException
		// gives false, and other exceptions are logged, leaving false.
		if(classPath!=null) {
			try{
				//通过参数对象   对象的完整的名称  获取对象的一个Class的表现
				Class.forName(classPath);
				exist = true;
			}catch(ClassNotFoundException e){
				exist = false;
			}catch(Exception e) {
				log.error("参数:"+classPath+"异常:"+e.getMessage());
			}
		}
		return exist;
	}
	
	@SuppressWarnings("rawtypes")
	public static final Class<?> getFieldType(Object obj, String name) {
		if(obj==null) {
			return null;
		}
		Class<?> classType = obj.getClass();
		while(classType!=null) {
			try {
				// Unlike getFieldValue, this uses getDeclaredField, so fields of any visibility
				// are found, walking up the superclasses until one declares name. Gives null when
				// none does or when obj is null.
				Field field = classType.getDeclaredField(name);
				
				field.setAccessible(true);
				return field.getType();
			} catch (NoSuchFieldException exp1) {
				classType = classType.getSuperclass();				
			} catch (Exception exp) {
				exp.printStackTrace();
				return null;
			}
			
		}
		return null;
	}
	
	
	/**
	 * 
	 * setFieldValue: 从class设置一个字段的值
	 * 
	 * @param obj
	 * @param name
	 * @param value
	 */
	public static final void setFieldValue(Object obj, String name,Object value) {
		// obj must not be null, since it is dereferenced before any check. An unknown name is
		// ignored, a value of the wrong type throws IllegalArgumentException, and any other
		// failed set is only printed.
		Class<?> classType = obj.getClass();
		Field field = null;
		while(true) {
			try {
				field = classType.getDeclaredField(name);
				field.setAccessible(true);
				field.set(obj, value);
				break;
			} catch (NoSuchFieldException exp1) {
				classType = classType.getSuperclass();
				if(classType==null) {
					break;
				}
			} catch (IllegalArgumentException exp) {
				throw exp;
			} catch (Exception exp) {
				exp.printStackTrace();
				break;
			}
		}
	}
}
