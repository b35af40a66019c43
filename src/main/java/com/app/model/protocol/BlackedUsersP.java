/*
 * Reply carrying only the error head inherited from BaseProtocol.
 */
package com.app.model.protocol;

public class BlackedUsersP extends BaseProtocol {
}
