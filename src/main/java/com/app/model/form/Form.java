package com.app.model.form;

import java.io.Serializable;

/** Parameters handed from one screen to the next. */
public class Form implements Serializable {
}
