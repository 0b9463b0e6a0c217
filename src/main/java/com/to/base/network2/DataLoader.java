package com.to.base.network2;

/**
 * 加载数据，结果通过回调返回
 * 
 * @param <T>
 */
public interface DataLoader<T> {
	/**
	 * Delivers the result through the callback instead of a return value.
	 */
	void run(ResultCallback<T> resultCallback);
}
