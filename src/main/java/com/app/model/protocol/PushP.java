package com.app.model.protocol;

public class PushP extends BaseProtocol {
}
