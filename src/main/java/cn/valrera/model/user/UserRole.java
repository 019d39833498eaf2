package cn.valrera.model.user;

import java.io.Serializable;

/** A role of a user (UserInfo.userRoles, sent by the server with the user). */
public class UserRole implements Serializable {
}
