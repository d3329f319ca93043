/*
 * Gson reads these by constant name, so renaming one breaks existing JSON.
 */
package com.orange.core.bean;

/**
 * The moments at which a game reports its role.
 */
public enum RoleType {
    CREATE_ROLE, LOGIN_SERVER, LEVEL_UP
}
