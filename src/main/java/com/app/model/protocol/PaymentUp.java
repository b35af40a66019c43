/*
 * Reply with no fields beyond the common error head.
 */
package com.app.model.protocol;

public class PaymentUp extends BaseProtocol {
}
