/*
 * Reply of the old staff login (api/emp/user/login/login). The app signs in through the student
 * login calls instead (see StudentInfoEntity), so no field of this reply is read.
 */
package com.owen.model;

public class UserInfoEntity {
}
