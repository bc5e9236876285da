package com.velvivia.accessibility.checker;

/**
 * Checks one permission by its PermissionType value.
 */
public interface IPermissionChecker {

    /**
     * @return 0 when the permission is granted, -1 when it is not
     */
    int checkAppOp(int value);
}
