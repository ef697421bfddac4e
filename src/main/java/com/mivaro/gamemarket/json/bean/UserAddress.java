package com.mivaro.gamemarket.json.bean;

/**
 * One entry of UserBean's address list; UserBean reads none of its fields.
 */
public class UserAddress {
}
