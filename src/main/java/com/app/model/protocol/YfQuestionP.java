/*
 * Reply holding only BaseProtocol's error and error_reason.
 */
package com.app.model.protocol;

public class YfQuestionP extends BaseProtocol {
}
