/*
 * Reply with nothing but the error head from BaseProtocol.
 */
package com.app.model.protocol;

public class PhoneChargeP extends BaseProtocol {
}
