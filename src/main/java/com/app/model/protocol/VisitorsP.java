package com.app.model.protocol;

public class VisitorsP extends BaseProtocol {
}
