package com.app.controller;

/** Receives the result of an asynchronous request. */
public interface RequestDataCallback<T> {

	void dataCallback(T obj);
}
