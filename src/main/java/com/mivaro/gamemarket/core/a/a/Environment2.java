/*
 * Lists the two values, SIT and PRD, that ApiUrls switches on.
 */
package com.mivaro.gamemarket.core.a.a;

public enum Environment2
{
    SIT,
    PRD;
}
