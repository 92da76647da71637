/*
 * Static helpers that turn a query plan (a SubPlan chained to its parents) into the tables a code
 * generator needs. These are an integer index for each pattern variable, a model type for each
 * variable, the operations in execution order, and, for each applied constraint, the variable
 * indices already bound when it runs. The plan chain is always followed through the first parent
 * only, from the given plan back to a plan with no parents. cacheVariableBindings reads indices
 * from the map that createVariableMapping builds, so that mapping must come first and cover every
 * variable the plan touches. Type lookup tries class and association keys before attribute and
 * parameter primitive types.
 */
package com.garratix.xtumlrt.patternlanguage.generator.planner.util;

import com.google.common.base.Objects;
import com.google.common.collect.Iterables;
import com.garratix.xtumlrt.patternlanguage.psystem.BoundExportedParameter;
import com.garratix.xtumlrt.patternlanguage.psystem.keys.AttributeInputKey;
import com.garratix.xtumlrt.patternlanguage.psystem.keys.PrimitiveTypeInputKey;
import com.garratix.xtumlrt.patternlanguage.psystem.keys.XTClassInputKey;
import com.garratix.xtumlrt.patternlanguage.psystem.keys.XTRelationInputKey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import org.eclipse.emf.common.util.EList;
import org.eclipse.incquery.runtime.matchers.context.IInputKey;
import org.eclipse.incquery.runtime.matchers.planning.SubPlan;
import org.eclipse.incquery.runtime.matchers.planning.operations.PApply;
import org.eclipse.incquery.runtime.matchers.planning.operations.POperation;
import org.eclipse.incquery.runtime.matchers.psystem.PBody;
import org.eclipse.incquery.runtime.matchers.psystem.PConstraint;
import org.eclipse.incquery.runtime.matchers.psystem.PVariable;
import org.eclipse.incquery.runtime.matchers.psystem.basicenumerables.TypeConstraint;
import org.eclipse.incquery.runtime.matchers.tuple.Tuple;
import org.eclipse.papyrusrt.xtumlrt.common.Attribute;
import org.eclipse.papyrusrt.xtumlrt.common.Generalization;
import org.eclipse.papyrusrt.xtumlrt.common.NamedElement;
import org.eclipse.papyrusrt.xtumlrt.common.PrimitiveType;
import org.eclipse.papyrusrt.xtumlrt.common.StructuredType;
import org.eclipse.papyrusrt.xtumlrt.common.Type;
import org.eclipse.papyrusrt.xtumlrt.xtuml.XTAssociation;
import org.eclipse.papyrusrt.xtumlrt.xtuml.XTClass;
import org.eclipse.papyrusrt.xtumlrt.xtuml.XTRelation;
import org.eclipse.xtext.xbase.lib.CollectionLiterals;
import org.eclipse.xtext.xbase.lib.Functions.Function1;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.ListExtensions;

@SuppressWarnings("all")
public class CompilerHelper {
  /**
   * Creates a mapping between variables of pattern body and the indexes used for them during compilation
   */
  public static HashMap<PVariable, Integer> createVariableMapping(final SubPlan plan) {
    // Indices come from one shared counter, so parameters get 0..n-1 and the other variables
    // follow without gaps.
    final HashMap<PVariable, Integer> variableMapping = CollectionLiterals.<PVariable, Integer>newHashMap();
    final AtomicInteger variableNumber = new AtomicInteger();
    PBody _body = plan.getBody();
    // Parameters are numbered first, in their declared order; e.g. parameters (x, y) get 0 and 1,
    // so a body variable z then gets 2.
    final List<PVariable> symbolicParameterVariables = _body.getSymbolicParameterVariables();
    final Consumer<PVariable> _function = (PVariable it) -> {
      final int variableIndex = variableNumber.getAndIncrement();
      variableMapping.put(it, Integer.valueOf(variableIndex));
    };
    symbolicParameterVariables.forEach(_function);
    Set<PConstraint> _allEnforcedConstraints = plan.getAllEnforcedConstraints();
    final Function1<PConstraint, Set<PVariable>> _function_1 = (PConstraint it) -> {
      return it.getAffectedVariables();
    };
    final Iterable<Set<PVariable>> _map = IterableExtensions.<PConstraint, Set<PVariable>>map(_allEnforcedConstraints, _function_1);
    final Iterable<PVariable> _concat = Iterables.<PVariable>concat(_map);
    // Collected into a set so that a variable shared by several constraints is seen once; the
    // order of the non-parameter indices follows this set's iteration order, not the order of the
    // constraints.
    final Set<PVariable> allVariables = IterableExtensions.<PVariable>toSet(_concat);
    final Consumer<PVariable> _function_2 = (PVariable it) -> {
      boolean _containsKey = variableMapping.containsKey(it);
      boolean _not = (!_containsKey);
      // Skips parameters already numbered above so that each variable keeps a single index; a
      // variable that is neither a parameter nor touched by an enforced constraint gets no entry.
      if (_not) {
        final int variableIndex = variableNumber.getAndIncrement();
        variableMapping.put(it, Integer.valueOf(variableIndex));
      }
    };
    allVariables.forEach(_function_2);
    return variableMapping;
  }
  
  /**
   * Maps each variable touched by the plan's enforced constraints to a model type: the strictest
   * class from getStrictestType when there is one, otherwise the type from getPrimitiveType; a
   * variable with neither is left out of the map, so lookups for it return null.
   */
  public static Map<PVariable, NamedElement> createTypeMapping(final SubPlan plan) {
    final HashMap<PVariable, NamedElement> typeMapping = CollectionLiterals.<PVariable, NamedElement>newHashMap();
    Set<PConstraint> _allEnforcedConstraints = plan.getAllEnforcedConstraints();
    final Function1<PConstraint, Set<PVariable>> _function = (PConstraint it) -> {
      return it.getAffectedVariables();
    };
    final Iterable<Set<PVariable>> _map = IterableExtensions.<PConstraint, Set<PVariable>>map(_allEnforcedConstraints, _function);
    final Iterable<PVariable> _concat = Iterables.<PVariable>concat(_map);
    final Set<PVariable> allVariables = IterableExtensions.<PVariable>toSet(_concat);
    final Consumer<PVariable> _function_1 = (PVariable it) -> {
      XTClass _strictestType = CompilerHelper.getStrictestType(it);
      boolean _notEquals = (!Objects.equal(_strictestType, null));
      if (_notEquals) {
        typeMapping.put(it, _strictestType);
      } else {
        Type _primitiveType = CompilerHelper.getPrimitiveType(it);
        boolean _notEquals_1 = (!Objects.equal(_primitiveType, null));
        if (_notEquals_1) {
          typeMapping.put(it, _primitiveType);
        }
      }
    };
    allVariables.forEach(_function_1);
    return typeMapping;
  }
  
  /**
   * Returns the most specific class among the class types and association targets constraining the variable.
   */
  public static XTClass getStrictestType(final PVariable pVar) {
    // Keeps unary constraints, and of longer tuples only those whose second element is pVar, so
    // for a relation constraint over (source, target) only the case where pVar is the target
    // counts.
    final Function1<TypeConstraint, Boolean> _function = (TypeConstraint it) -> {
      boolean _xifexpression = false;
      Tuple _variablesTuple = it.getVariablesTuple();
      int _size = _variablesTuple.getSize();
      boolean _equals = (_size == 1);
      if (_equals) {
        _xifexpression = true;
      } else {
        Object _get = _variablesTuple.get(1);
        boolean _equals_1 = Objects.equal(_get, pVar);
        _xifexpression = _equals_1;
      }
      return Boolean.valueOf(_xifexpression);
    };
    final Iterable<TypeConstraint> possibleTypeConstraints = IterableExtensions.<TypeConstraint>filter(pVar.<TypeConstraint>getReferringConstraintsOfType(TypeConstraint.class), _function);
    final Function1<TypeConstraint, IInputKey> _function_1 = (TypeConstraint it) -> {
      return it.getSupplierKey();
    };
    final Iterable<IInputKey> possibleTypeInputKeys = IterableExtensions.map(possibleTypeConstraints, _function_1);
    // Class keys give their class directly; relation keys give the association's target class,
    // which matches the filter above that keeps pVar only in the target position. Any other kind
    // of key maps to null.
    final Function1<IInputKey, XTClass> _function_2 = (IInputKey key) -> {
      XTClass _switchResult = null;
      boolean _matched = false;
      if (!_matched) {
        if (key instanceof XTClassInputKey) {
          _matched=true;
          _switchResult = ((XTClassInputKey)key).getKey();
        }
      }
      if (!_matched) {
        if (key instanceof XTRelationInputKey) {
          _matched=true;
          XTRelation _key = ((XTRelationInputKey)key).getKey();
          _switchResult = ((XTAssociation) _key).getTarget();
        }
      }
      return _switchResult;
    };
    final Iterable<XTClass> possibleTypes = IterableExtensions.<IInputKey, XTClass>map(possibleTypeInputKeys, _function_2);
    XTClass strictestType = null;
    // Duplicates are dropped first; the loop then keeps the candidate that lies deepest in the
    // generalization hierarchy among those it has compared.
    final Set<XTClass> _set = IterableExtensions.<XTClass>toSet(possibleTypes);
    for (final XTClass type : _set) {
      boolean _equals = Objects.equal(strictestType, null);
      if (_equals) {
        // The first candidate seen becomes the starting answer.
        strictestType = type;
      } else {
        final HashSet<StructuredType> parents = CollectionLiterals.<StructuredType>newHashSet();
        EList<Generalization> _generalizations = type.getGeneralizations();
        final Function1<Generalization, StructuredType> _function_3 = (Generalization it) -> {
          return it.getSuper();
        };
        List<StructuredType> _map = ListExtensions.<Generalization, StructuredType>map(_generalizations, _function_3);
        parents.addAll(_map);
        // walk up the ancestors of type; if the current strictest type is among them, type is stricter
        while ((!parents.isEmpty())) {
          {
            // Example: with B extending A and A the current answer, B's ancestors include A, so B
            // wins; with B the current answer, A has no ancestor equal to B and B stays. If the
            // two classes are unrelated, parents runs empty and the earlier answer stays, so which
            // one is kept depends on the set's iteration order.
            final StructuredType parent = IterableExtensions.<StructuredType>head(parents);
            parents.remove(parent);
            boolean _equals_1 = Objects.equal(parent, strictestType);
            if (_equals_1) {
              strictestType = type;
              break;
            } else {
              EList<Generalization> _generalizations_1 = parent.getGeneralizations();
              final Function1<Generalization, StructuredType> _function_4 = (Generalization it) -> {
                return it.getSuper();
              };
              List<StructuredType> _map_1 = ListExtensions.<Generalization, StructuredType>map(_generalizations_1, _function_4);
              parents.addAll(_map_1);
            }
          }
        }
      }
    }
    // Null when no class or relation key constrains pVar in the kept positions.
    return strictestType;
  }
  
  /**
   * Returns the type of the attribute constraining the variable, or else the primitive type of its bound parameter.
   */
  public static Type getPrimitiveType(final PVariable pVar) {
    final Function1<TypeConstraint, Boolean> _function = (TypeConstraint it) -> {
      boolean _xifexpression = false;
      Tuple _variablesTuple = it.getVariablesTuple();
      int _size = _variablesTuple.getSize();
      boolean _equals = (_size == 1);
      if (_equals) {
        _xifexpression = true;
      } else {
        Object _get = _variablesTuple.get(1);
        boolean _equals_1 = Objects.equal(_get, pVar);
        _xifexpression = _equals_1;
      }
      return Boolean.valueOf(_xifexpression);
    };
    final Iterable<TypeConstraint> possibleTypeConstraints = IterableExtensions.<TypeConstraint>filter(pVar.<TypeConstraint>getReferringConstraintsOfType(TypeConstraint.class), _function);
    final Function1<TypeConstraint, IInputKey> _function_1 = (TypeConstraint it) -> {
      return it.getSupplierKey();
    };
    final Iterable<IInputKey> possibleTypeInputKeys = IterableExtensions.map(possibleTypeConstraints, _function_1);
    // Only attribute keys are used here, under the same unary-or-second-position filter as in
    // getStrictestType, so pVar must sit at the second position of the attribute constraint.
    final Iterable<AttributeInputKey> attributeTypeInputKeys = Iterables.<AttributeInputKey>filter(possibleTypeInputKeys, AttributeInputKey.class);
    final Function1<AttributeInputKey, Attribute> _function_2 = (AttributeInputKey it) -> {
      return it.getKey();
    };
    final Iterable<Attribute> attributes = IterableExtensions.map(attributeTypeInputKeys, _function_2);
    final Function1<Attribute, Type> _function_3 = (Attribute it) -> {
      return it.getType();
    };
    final Iterable<Type> mapAttrTypes = IterableExtensions.map(attributes, _function_3);
    // When several attributes constrain pVar, only the first one's type is used.
    Type mapAttrType = IterableExtensions.<Type>head(mapAttrTypes);
    boolean _equals = Objects.equal(mapAttrType, null);
    // Falls back to exported parameters only when no attribute type was found; parameters whose
    // input key is absent or is not a primitive-type key are skipped, and the first primitive type
    // left wins, or null if there is none.
    if (_equals) {
      final Iterable<BoundExportedParameter> parameters = pVar.<BoundExportedParameter>getReferringConstraintsOfType(BoundExportedParameter.class);
      final Function1<BoundExportedParameter, Optional<IInputKey>> _function_4 = (BoundExportedParameter it) -> {
        return it.getInputKey();
      };
      final Iterable<Optional<IInputKey>> parameterInputKeys = IterableExtensions.map(parameters, _function_4);
      final Function1<Optional<IInputKey>, Boolean> _function_5 = (Optional<IInputKey> it) -> {
        return Boolean.valueOf(it.isPresent());
      };
      final Iterable<Optional<IInputKey>> notNullParameterInputKeys = IterableExtensions.filter(parameterInputKeys, _function_5);
      final Function1<Optional<IInputKey>, IInputKey> _function_6 = (Optional<IInputKey> it) -> {
        return it.get();
      };
      final Iterable<IInputKey> mappedInputkeys = IterableExtensions.map(notNullParameterInputKeys, _function_6);
      final Iterable<PrimitiveTypeInputKey> primitiveTypeInputKeys = Iterables.<PrimitiveTypeInputKey>filter(mappedInputkeys, PrimitiveTypeInputKey.class);
      final Function1<PrimitiveTypeInputKey, PrimitiveType> _function_7 = (PrimitiveTypeInputKey it) -> {
        return it.getKey();
      };
      final Iterable<PrimitiveType> primitiveTypes = IterableExtensions.map(primitiveTypeInputKeys, _function_7);
      mapAttrType = IterableExtensions.<PrimitiveType>head(primitiveTypes);
    }
    return mapAttrType;
  }
  
  /**
   * Caches the affected variables of match body and stores them by the index of their number
   */
  public static Map<PConstraint, Set<Integer>> cacheVariableBindings(final SubPlan plan, final Map<PVariable, Integer> variableMappings, final Set<Integer> adornment) {
    // Walks the plan chain from the given plan back to its root through the first parent, and for
    // each PApply step records which variable indices are bound when its constraint is applied.
    final HashMap<PConstraint, Set<Integer>> variableBindings = CollectionLiterals.<PConstraint, Set<Integer>>newHashMap();
    final HashMap<PConstraint, HashSet<PVariable>> variableBindingsDebug = CollectionLiterals.<PConstraint, HashSet<PVariable>>newHashMap();
    SubPlan currentPlan = plan;
    POperation operation = null;
    do {
      {
        // A plan with parents is a step: its operation runs on the result of its first parent, so
        // the variables bound before the step are those affected by the constraints the parent
        // already enforces.
        int _size = currentPlan.getParentPlans().size();
        boolean _greaterThan = (_size > 0);
        if (_greaterThan) {
          operation = currentPlan.getOperation();
          List<? extends SubPlan> _parentPlans = currentPlan.getParentPlans();
          currentPlan = _parentPlans.get(0);
          if ((operation instanceof PApply)) {
            final HashSet<PVariable> allDeducedVariables = CollectionLiterals.<PVariable>newHashSet();
            Set<PConstraint> _allEnforcedConstraints = currentPlan.getAllEnforcedConstraints();
            final Consumer<PConstraint> _function = (PConstraint it) -> {
              Set<PVariable> _affectedVariables = it.getAffectedVariables();
              allDeducedVariables.addAll(_affectedVariables);
            };
            _allEnforcedConstraints.forEach(_function);
            PConstraint _pConstraint = ((PApply)operation).getPConstraint();
            variableBindingsDebug.put(_pConstraint, allDeducedVariables);
            final HashSet<Integer> boundVariables = CollectionLiterals.<Integer>newHashSet();
            // The adornment indices, bound by the caller, count as bound before every step; e.g.
            // adornment {0} and a parent enforcing constraints over the variables with indices 1
            // and 2 give {0, 1, 2}.
            boundVariables.addAll(adornment);
            final Consumer<PVariable> _function_1 = (PVariable it) -> {
              // Relies on variableMappings holding every such variable, as createVariableMapping
              // builds it from the same enforced constraints.
              Integer _get_1 = variableMappings.get(it);
              boundVariables.add(_get_1);
            };
            allDeducedVariables.forEach(_function_1);
            variableBindings.put(_pConstraint, boundVariables);
          }
        } else {
          // The root plan has no parent to read from, so its PApply constraint is given its own
          // affected variables plus the adornment; the loop then stops.
          operation = currentPlan.getOperation();
          if ((operation instanceof PApply)) {
            final HashSet<PVariable> allDeducedVariables_1 = CollectionLiterals.<PVariable>newHashSet();
            Set<PVariable> _affectedVariables = ((PApply)operation).getPConstraint().getAffectedVariables();
            allDeducedVariables_1.addAll(_affectedVariables);
            PConstraint _pConstraint = ((PApply)operation).getPConstraint();
            variableBindingsDebug.put(_pConstraint, allDeducedVariables_1);
            final HashSet<Integer> boundVariables_1 = CollectionLiterals.<Integer>newHashSet();
            boundVariables_1.addAll(adornment);
            final Consumer<PVariable> _function_3 = (PVariable it) -> {
              Integer _get = variableMappings.get(it);
              boundVariables_1.add(_get);
            };
            allDeducedVariables_1.forEach(_function_3);
            variableBindings.put(_pConstraint, boundVariables_1);
          }
          break;
        }
      }
    } while(true);
    // Constraints applied by operations other than PApply have no entry.
    return variableBindings;
  }
  
  /**
   * Lists the operations of the plan chain in execution order: they are collected from the given
   * plan back to the root through first parents, then reversed so the root's operation comes
   * first. For a chain root, p1, plan the result is [root op, p1 op, plan op].
   */
  public static List<POperation> createOperationsList(final SubPlan plan) {
    final ArrayList<POperation> operationsList = CollectionLiterals.<POperation>newArrayList();
    SubPlan currentPlan = plan;
    while ((currentPlan.getParentPlans().size() > 0)) {
      POperation _operation = currentPlan.getOperation();
      operationsList.add(_operation);
      List<? extends SubPlan> _parentPlans = currentPlan.getParentPlans();
      currentPlan = _parentPlans.get(0);
    }
    // The loop stops at the root without adding it, so the root's operation is added here.
    POperation _operation_1 = currentPlan.getOperation();
    operationsList.add(_operation_1);
    return ListExtensions.<POperation>reverse(operationsList);
  }
}
