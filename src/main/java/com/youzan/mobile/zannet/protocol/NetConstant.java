/*
 * Groups constant namespaces Action, Argument, Code and Message, each declared without members.
 */
package com.youzan.mobile.zannet.protocol;

public interface NetConstant {

    interface Action {
    }

    interface Argument {
    }

    interface Code {
    }

    interface Message {
    }
}
