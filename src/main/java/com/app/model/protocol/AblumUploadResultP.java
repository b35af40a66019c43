/*
 * Reply with nothing beyond BaseProtocol's error and error_reason.
 */
package com.app.model.protocol;

public class AblumUploadResultP extends BaseProtocol {
}
