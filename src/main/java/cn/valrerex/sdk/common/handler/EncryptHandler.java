package cn.valrerex.sdk.common.handler;

/**
 * 
 * RSA加密回调
 * 
 */
public interface EncryptHandler {

	/**
	 * RSA加密回调
	 * @param message 要加密的内容
	 * @return 加密后的结果
	 */
	String encryptByRSA(String message);
}
