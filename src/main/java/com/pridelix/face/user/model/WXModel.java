package com.pridelix.face.user.model;

/**
 * WX 授权返回的用户信息
 */
public class WXModel extends ThirdModel {
}
