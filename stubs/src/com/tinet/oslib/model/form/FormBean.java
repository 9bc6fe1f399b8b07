// Stand-in for the TiNet online-service SDK's form field bean (the type the chat UI's form holders bind).
package com.tinet.oslib.model.form;

public class FormBean {
}
