package org.cocos2dx.lib;

/**
 * Native entry points for calling Lua functions from Java by integer id or by global name,
 * implemented in native code.
 */
public class Cocos2dxLuaJavaBridge {

	/*
	 * @param pLuaFuncId Integer which help java to find lua function
	 * 
	 * @param pParamString if you want to pass some string param to the lua
	 * function, you should use this parameter.
	 */
	public static native int callLuaFunctionWithString(int pLuaFuncId,
			String pEventName, String pParamString);

	// call lua global function with string type param.
	public static native int callLuaGlobalFunctionWithString(
			String pFunctionName, String pLuaFuncId, String pEventName);

	/*
	 * @param pLuaFuncId Integer which help java to find lua function
	 */
	public static native int retainLuaFunction(int pLuaFuncId);

	public static native int releaseLuaFunction(int pLuaFuncId);

}
