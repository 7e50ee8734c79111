package sec.verify.callback;

import com.mob.secverify.common.exception.VerifyException;

/**
 * 请求结果回调接口
 *
 * @param <T> 结果类型
 */
public interface VerifyCallback<T> {

	/**
	 * 成功
	 *
	 * @param result 结果数据
	 */
	void onSuccess(T result);

	/**
	 * 失败
	 *
	 * @param e 异常信息
	 */
	void onError(VerifyException e);
}
