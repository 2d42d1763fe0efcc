<#include "ASServiceWrapperRPCSub.ftl">
