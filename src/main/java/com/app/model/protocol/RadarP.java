package com.app.model.protocol;

public class RadarP extends BaseProtocol {
}
