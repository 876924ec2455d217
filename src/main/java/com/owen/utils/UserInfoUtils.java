/*
 * Returns the logged-in student's info and never null, falling back to a new empty entity that is
 * not stored anywhere.
 */
package com.owen.utils;

import com.elvatra.mvpframework.X;
import com.owen.model.StudentInfoEntity;

public class UserInfoUtils {

    public static StudentInfoEntity getUserInfo() {
        StudentInfoEntity entity
                = (StudentInfoEntity) X.user().getUserInfo();
        return entity != null ? entity : new StudentInfoEntity();
    }

}
