/*
 * Reply carrying just BaseProtocol's error and error_reason fields.
 */
package com.app.model.protocol;

public class PaymentWX extends BaseProtocol {
}
