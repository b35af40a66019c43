package com.app.model.protocol;

public class ProductOrdersP extends BaseProtocol {
}
