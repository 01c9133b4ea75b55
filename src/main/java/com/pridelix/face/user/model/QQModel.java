package com.pridelix.face.user.model;

/**
 * QQ 授权返回的用户信息
 */
public class QQModel extends ThirdModel {
}
