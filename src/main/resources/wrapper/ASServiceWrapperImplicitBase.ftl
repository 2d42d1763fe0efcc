<#assign pkg = packageMap[entity.name + "__ImplicitService"]!(packageMap[entity.name]!model.name)>
package ${pkg}
{
    /** Generated implicit service for ${entity.name}<#if customDestinationFlag??> (custom destination)</#if>. */
    public class _Super_${entity.name}Service
    {
        public function _Super_${entity.name}Service()
        {
        }
    }
}
