package com.dranoro.plugins;

//Trigger Data binding in support library
public class DataBindingTriggerClass {
}
