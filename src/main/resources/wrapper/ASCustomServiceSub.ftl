<#assign pkg = packageMap[service.name]!model.name>
<#assign cls = service.name?cap_first>
package ${pkg}
{
    public class ${cls} extends _Super_${cls}
    {
    }
}
