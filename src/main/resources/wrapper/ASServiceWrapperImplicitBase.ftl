<#assign pkg = packageMap[entity.name + "__ImplicitService"]!(packageMap[entity.name]!model.name)>
package ${pkg}
{
    import mx.collections.ArrayCollection;

    /** Generated implicit service for ${entity.name}<#if customDestinationFlag??> (custom destination)</#if>. */
    public class _Super_${entity.name}Service
    {
        public function _Super_${entity.name}Service()
        {
        }
<#list clientValidator.getService(entity.name + "Service").functions as f>

        public function ${f.name}(<#list 0..<f.signature.arity as i>${f.signature.getParameterName(i)}:${typeHelper.format(f.signature.getParameterType(i))}<#sep>, </#sep></#list>):${typeHelper.format(f.signature.returnType)}
        {
<#if f.signature.returnType.expression != "void">            return null;
</#if>        }
</#list>
    }
}
