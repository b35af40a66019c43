package com.app.model.protocol;

public class HonestP extends BaseProtocol {
}
