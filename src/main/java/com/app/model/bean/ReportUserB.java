package com.app.model.bean;

public class ReportUserB {
}
