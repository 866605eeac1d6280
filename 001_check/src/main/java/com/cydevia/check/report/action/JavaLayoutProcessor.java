/*
 * Builds "test-coverage" value facts for Java packages and source folders by summing the coverage
 * counters and complexity of the elements below them. process handles one source folder at a time.
 * It first calls checkPackage on each top-level package, so that any package in that subtree
 * without a coverage fact gets one from processPackage. processPackage fills its sub-packages
 * before reading them, so the sums are built bottom-up from type facts. Then process adds up the
 * top-level package facts into a new fact for the folder. Complexity keeps CCN sums and method
 * counts together, so each average is weighted by methods.
 */
package com.cydevia.check.report.action;

import com.cydevia.check.report.BaseValueFactElement;
import com.cydevia.check.report.PackageValueFactElement;
import com.cydevia.layout.java.factbase.PackageElement;
import com.cydevia.layout.java.factbase.SourceFolderElement;
import com.cydevia.qcentre.factbase.IFactBase;
import com.cydevia.qcentre.factbase.IFactElement;
import com.cydevia.qcentre.factbase.IStructureElement;
import com.cydevia.qcentre.factbase.IValueFactElement;
import com.cydevia.qcentre.factbase.assemble.FactBaseFactory;

public class JavaLayoutProcessor {

    /**
     * Fact base whose root is searched for source folders; the new coverage facts are created
     * against the structure elements found in it.
     */
    protected IFactBase factbase;

    public JavaLayoutProcessor(IFactBase factbase) {
        this.factbase = factbase;
    }
    
    /**
     * Keeps a running CCN sum and a method count rather than an average, so that merging two sets
     * keeps the result weighted by the number of methods.
     */
    private static class Complexity {
        private double accumulatedCCN;
        private int methodsNum;
        
        public Complexity(double accumulatedCCN, int methodsNum) {
            this.accumulatedCCN = accumulatedCCN;
            this.methodsNum = methodsNum;
        }
        
        public Complexity() {
            this(0D, 0);
        }
        
        /**
         * Returns 0 when no methods were counted, which avoids dividing by zero; for example, 12.0
         * over 4 methods gives 3.0.
         */
        public double averageCCN() {
            
            if (methodsNum == 0) {
                return 0D;
            }
            
            return accumulatedCCN / methodsNum;
        }
        
        /**
         * Merges by adding both sums, for example (6.0, 2) plus (3.0, 3) gives (9.0, 5) and an
         * average of 1.8, not the 2.0 you would get by averaging 3.0 and 1.0.
         */
        public void add(Complexity second) {
            accumulatedCCN += second.accumulatedCCN;
            methodsNum += second.methodsNum;
        }

        public double getAccumulatedCCN() {
            return accumulatedCCN;
        }

        public int getMethodsNum() {
            return methodsNum;
        }
    }

    /**
     * For each source folder, totals the line, branch and complexity figures of its top-level
     * packages only, because each package fact already includes its own sub-packages.
     */
    public void process() {
        IStructureElement[] sources = this.factbase.getRootElement().listStrucureChildrenOfType("java-source-folder");
        for (int j = 0; j < sources.length; j++) {
            IStructureElement source = sources[j];
            int validLines = 0;
            int coveredLines = 0;
            int validBranches = 0;
            int coveredBranches = 0;
            Complexity totalComplexity = new Complexity();
            IStructureElement[] packageElems = source.listStrucureChildrenOfType("java-package");
            for (int i = 0; i < packageElems.length; i++) {
                IStructureElement packElem = packageElems[i];
                // Must run before the fact lookup below: it gives this package and its descendants
                // a coverage fact if they lack one, and index 0 is read right after.
                checkPackage(packElem);
                IFactElement[] coberturaFacts = packElem.listFactsOfType(0, "test-coverage", null);
                // Only the first "test-coverage" fact of the package is used; any others are
                // ignored.
                IFactElement coberturaFact = coberturaFacts[0];
                
                BaseValueFactElement existedValueFact = new BaseValueFactElement((IValueFactElement) coberturaFact);
                
                validLines += existedValueFact.getValidLines();
                coveredLines += existedValueFact.getCoveredLines();
                validBranches += existedValueFact.getValidBranches();
                coveredBranches += existedValueFact.getCoveredBranches();
                
                Complexity existedComplexity = new Complexity(existedValueFact.getAccumulatedCCN(),existedValueFact.getComplexityMethodsNum());
                
                totalComplexity.add(existedComplexity);
            }
            String id = source.getId();
            SourceFolderElement srcElem = new SourceFolderElement(source);
            String srcPrefix = srcElem.getPath();
            // The folder fact uses the folder's id and tag, the provider
            // "standard-cobertura-sensor" and the type "test-coverage", with the folder element
            // passed as its element.
            IValueFactElement valueFact = FactBaseFactory.getInstance().createValueFactElement(id, "standard-cobertura-sensor",
                    "test-coverage", source.getTag(), source);
            
            BaseValueFactElement newValueFact = new BaseValueFactElement(valueFact);          
            // The folder fact is named by its path, while package facts are named by their full
            // package name.
            newValueFact.setName(srcPrefix);
            
            newValueFact.setCoveredBranches(coveredBranches);
            newValueFact.setValidBranches(validBranches);
            newValueFact.setCoveredLines(coveredLines);
            newValueFact.setValidLines(validLines);
            newValueFact.setAccumulatedCCN(totalComplexity.getAccumulatedCCN());
            newValueFact.setComplexityMethodsNum(totalComplexity.getMethodsNum());
            // The stored complexity is the method-weighted average of all packages in the folder,
            // or 0 if none reported any methods.
            newValueFact.setComplexity(totalComplexity.averageCCN());
            
            // Runs only after every counter and complexity value has been set on the fact.
            newValueFact.calculateMetrics();
        }
    }

    /**
     * Walks the package tree depth-first. A package that already has a coverage fact is kept as it
     * is, and only packages without one are computed. The walk continues into sub-packages in both
     * cases.
     */
    protected void checkPackage(IStructureElement currentPackElem) {
        IFactElement[] facts = currentPackElem.listFactsOfType(0, "test-coverage", null);
        if (facts == null || facts.length == 0) {
            processPackage(currentPackElem);
        }
        IStructureElement[] packageElems = currentPackElem.listStrucureChildrenOfType("java-package");
        for (int i = 0; i < packageElems.length; i++) {
            IStructureElement packElem = packageElems[i];
            checkPackage(packElem);
        }
    }

    /**
     * Builds one package's fact from its direct children. Types add to both the total and the
     * direct counters, while sub-packages add only to the totals. For example, a type with 10
     * valid lines plus a sub-package whose fact holds 30 gives 40 valid lines and 10 direct valid
     * lines.
     */
    protected void processPackage(IStructureElement currentPackElem) {
        int validLines = 0;
        int directValidLines = 0;
        int coveredLines = 0;
        int directCoveredLines = 0;
        int validBranches = 0;
        int directValidBranches = 0;
        int coveredBranches = 0;
        int directCoveredBranches = 0;
        Complexity totalComplexity = new Complexity();
        
        IStructureElement[] childs = currentPackElem.listStrucureChildren();
        for (int i = 0; i < childs.length; i++) {
            IStructureElement child = childs[i];
            String type = child.getType();
            IFactElement coberturaFact = null;
            boolean isTypeFact = false;
            if ("java-type".equals(type)) {
                IFactElement[] coberturaFacts = child.listFactsOfType(0, "test-coverage", null);
                if (coberturaFacts != null && coberturaFacts.length > 0) {
                    isTypeFact = true;
                    coberturaFact = coberturaFacts[0];
                }
            } else if("java-package".equals(type)){
                // Fills in the sub-package first so that it has a fact to read below; if it still
                // has none, it adds nothing.
                checkPackage(child);
                IFactElement[] coberturaFacts = child.listFactsOfType(0, "test-coverage", null);
                if (coberturaFacts != null && coberturaFacts.length > 0) {
                    coberturaFact = coberturaFacts[0];
                }
            } 
            
            // Children of any other type, and children with no coverage fact, add nothing to the
            // sums or the complexity.
            if (coberturaFact != null) {
                
                BaseValueFactElement existedValueFact = new BaseValueFactElement((IValueFactElement) coberturaFact);
                
                validLines += existedValueFact.getValidLines();
                coveredLines += existedValueFact.getCoveredLines();
                validBranches += existedValueFact.getValidBranches();
                coveredBranches += existedValueFact.getCoveredBranches();
                
                // direct counters only include types declared in this package, not sub-packages
                if(isTypeFact) {
                    directValidLines += existedValueFact.getValidLines();
                    directCoveredLines += existedValueFact.getCoveredLines();
                    directValidBranches += existedValueFact.getValidBranches();
                    directCoveredBranches += existedValueFact.getCoveredBranches();
                }
                
                Complexity existedComplexity = new Complexity(existedValueFact.getAccumulatedCCN(),existedValueFact.getComplexityMethodsNum());
                
                totalComplexity.add(existedComplexity);
            }
        }
        PackageElement packElem = new PackageElement(currentPackElem);
        String id = currentPackElem.getId();
        IValueFactElement valueFact = FactBaseFactory.getInstance().createValueFactElement(id, "standard-cobertura-sensor",
                "test-coverage", currentPackElem.getTag(), currentPackElem);
        
        PackageValueFactElement newValueFact = new PackageValueFactElement(valueFact);
        
        newValueFact.setName(packElem.getFullName());
        
        newValueFact.setCoveredBranches(coveredBranches);        
        newValueFact.setDirectCoveredBranches(directCoveredBranches);
        
        newValueFact.setValidBranches(validBranches);
        newValueFact.setDirectValidBranches(directValidBranches);
        
        
        newValueFact.setCoveredLines(coveredLines);
        newValueFact.setDirectCoveredLines(directCoveredLines);
        
        newValueFact.setValidLines(validLines);
        newValueFact.setDirectValidLines(directValidLines);
        
        newValueFact.setAccumulatedCCN(totalComplexity.getAccumulatedCCN());
        newValueFact.setComplexityMethodsNum(totalComplexity.getMethodsNum());
        newValueFact.setComplexity(totalComplexity.averageCCN());
        
        newValueFact.calculateMetrics();
    }
}
