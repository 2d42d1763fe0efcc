<#assign pkg = packageMap[entity.name + "__ImplicitService"]!(packageMap[entity.name]!model.name)>
<#assign destination = customDestinationFlag???then(entity.getAnnotationItem("ServerProperties", "Destination")!entity.name, entity.name)>
<#assign body>
    /** Generated implicit service for ${entity.name}. */
    public class _Super_${entity.name}Service
    {
        protected var serviceControl:${typeHelper.addImport("mx.data.DataService", false)};

        public function _Super_${entity.name}Service()
        {
            serviceControl = new DataService("${destination}");
        }
<#list clientValidator.getService(entity.name + "Service").functions as f>

        public function ${f.name}(<#list 0..<f.signature.arity as i>${f.signature.getParameterName(i)}:${typeHelper.format(f.signature.getParameterType(i))}<#sep>, </#sep></#list>):${typeHelper.addImport("mx.rpc.AsyncToken", false)}
        {
<#if f.name == "create" + entity.name>
            return serviceControl.createItem(${f.signature.getParameterName(0)});
<#elseif f.name == "update" + entity.name>
            return serviceControl.updateItem(${f.signature.getParameterName(0)});
<#elseif f.name == "delete" + entity.name>
            return serviceControl.deleteItem(${f.signature.getParameterName(0)});
<#else>
            return serviceControl.fill(new ${typeHelper.addImport("mx.collections.ArrayCollection", false)}(), "${f.name}"<#list 0..<f.signature.arity as i>, ${f.signature.getParameterName(i)}</#list>);
</#if>
        }
</#list>
    }
}
</#assign>
package ${pkg}
{
<#list typeHelper.imports as i><#if i?contains(".") && i?keep_before_last(".") != pkg>
    import ${i};
</#if></#list>

${body}