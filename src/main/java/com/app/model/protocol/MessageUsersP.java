package com.app.model.protocol;

public class MessageUsersP extends BaseProtocol {
}
