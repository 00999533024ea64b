/*
 * Empty class; unlike the beans beside it, it doesn't extend BaseBean.
 */
package com.bw30.service.bean;

public class Team_Label {

}
