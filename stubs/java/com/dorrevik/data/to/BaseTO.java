// Stands in for the Dangle (当乐) SDK's base response object (parsed by gson).
package com.dorrevik.data.to;

public class BaseTO {
}
