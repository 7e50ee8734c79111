package sec.verify.core;

/**
 * 结果回调接口
 *
 * @param <T> 结果类型
 */
public interface ResultCallback<T> {

	/**
	 * 结果回调
	 *
	 * @param result 结果数据
	 */
	void onResult(T result);
}
