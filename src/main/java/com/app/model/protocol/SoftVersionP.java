package com.app.model.protocol;

public class SoftVersionP extends BaseProtocol {
}
