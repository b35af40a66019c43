package com.app.model.protocol;

public class AlbumsP extends BaseProtocol {
}
