package com.app.model.protocol;

/** A page of visitors, in FollowersP's form. */
public class VisitorsP extends FollowersP {
}
