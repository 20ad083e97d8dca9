package com.youzan.bizperm.http.entity;

import android.support.annotation.Keep;

/**
 * 网关响应
 */
@Keep
public class BaseResponse<T> {

	private Response<T> response;

	public Response<T> getResponse() {
		return response;
	}

	@Keep
	public static class Response<T> {
		private T data;

		public T getData() {
			return data;
		}
	}
}
