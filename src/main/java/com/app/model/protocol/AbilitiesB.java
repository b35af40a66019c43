/*
 * Reply carrying only the common error and error_reason head.
 */
package com.app.model.protocol;

public class AbilitiesB extends BaseProtocol {
}
