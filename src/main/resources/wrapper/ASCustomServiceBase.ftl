<#include "ASServiceWrapperRPCBase.ftl">
