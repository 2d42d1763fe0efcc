<#assign pkg = packageMap[entity.name + "__ImplicitService"]!(packageMap[entity.name]!model.name)>
package ${pkg}
{
    public class ${entity.name}Service extends _Super_${entity.name}Service
    {
    }
}
