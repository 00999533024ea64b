package com.bw.uefa.activity;

public class ForgetPwdPage {
}
