/*
 * Computes a partial eigen-decomposition of the operator in Common.matrix by building a
 * tridiagonal matrix (diagonal alf, off-diagonal bet) one Lanczos step at a time, with selective
 * reorthogonalization. calculateSingularValue runs firstStep, then alternates genericStep runs
 * with Ritz-value extraction (findEigenvalues, setErrorBounds) until enough values converge or the
 * step budget is spent. calculateSingularVector must follow it: it reuses currentStep, noRitz and
 * the vectors stored in Common.lanczosVectors to form approximate eigenvectors. All methods share
 * state through Common fields (currentStep, rnm, anorm, tol, idError, noRitz), and idError is the
 * only failure signal.
 */
package org.peldatec.IR.model.LSI.SSVD;

import org.peldatec.IR.model.util.AdvanceMath;

public class Lanczos {
    /**
     * Operation codes for accessLanczosVectors; the numbers matter only because
     * calculateSingularValue passes the literal 1 for STORQ.
     */
    private static final int STORQ=1, RETRQ=2, STORP=3, RETRP=4;
    private static final int MAXLL = 2;

    /**
     * wptr holds the work vectors by fixed slot: 0 residual r, 1 current q, 2 previous q, 3 and 4
     * copies swapped each step, 5 scratch, 6-9 alf, eta, oldeta, bet. On return, ritzValues and
     * errorBounds hold currentStep+1 entries and c.noRitz counts the accepted ones.
     */
    public static void calculateSingularValue(long n, long noMaxStep, long spaceDimension, double leftLimit, double rightLimit,
                                 double ritzValues[], double[] errorBounds, double[][]wptr, Common c){
        long i, k, l, blockNo, ii, first, last;

        // One-element arrays act as out-parameters, so genericStep can change ll and the stop
        // flag.
        long[] ll = new long[1];
        boolean enough[]=new boolean[1];

        double[]r          =wptr[0],
                alf        =wptr[6],
                eta        =wptr[7],
                oldeta     =wptr[8],
                bet        =wptr[9],
                wrk        =wptr[5];

        c.currentStep=0;
        firstStep( n, wptr, c );

        // No step can follow if the residual after the first step is zero or no usable start
        // vector was found.
        if(c.rnm==0.0 || c.idError!=0) return;

        eta[0]=c.eps1;
        oldeta[0]=c.eps1;
        ll[0]=0;
        first=1;
        // First run length, e.g. spaceDimension 5 gives 5+8=13 and spaceDimension 20 gives 40,
        // capped at noMaxStep.
        last=Math.min(spaceDimension+Math.max(8,spaceDimension),noMaxStep);
        enough[0]=false;

        for(k=0; k<spaceDimension && !enough[0]; k++){
            if(c.rnm<=c.tol) c.rnm=0.0;

            genericStep( n, first, last, wptr, alf, eta, oldeta, bet, ll, enough, c );

            // If genericStep stopped early, currentStep points at the step it could not complete,
            // so it is moved back to the last finished one.
            if(enough[0]) c.currentStep--;
            else c.currentStep=last-1;

            first=c.currentStep + 1;
            // Storing the final residual norm as the next off-diagonal lets the block scan below
            // treat a zeroed rnm as a split point.
            bet[(int) c.currentStep +1]=c.rnm;
            l=0;
            // Splits the tridiagonal matrix into unreduced blocks at zero bet entries. Example:
            // currentStep 4 with bet[3]==0 gives block 0..2, then block 3..4.
            for(blockNo =0; blockNo<c.currentStep && l<=c.currentStep; l= i +1, blockNo++){

                for(i=l; i<=c.currentStep && bet[(int) i +1]!=0.0; i++);

                // The scan can go one past currentStep when bet[currentStep+1] is nonzero, so i is
                // capped at the last real index.
                if(i>c.currentStep) i=c.currentStep;

                // findEigenvalues works in place, so diagonal and off-diagonal are copied into
                // ritzValues and wrk to leave alf and bet intact.
                AdvanceMath.advanceCopy( i-l+1, alf, l, 1, ritzValues, l, -1 );
                AdvanceMath.advanceCopy( i-l, bet, l+1, 1, wrk, l+1, -1 );
                findEigenvalues( i-l+1, ritzValues, (int) l, wrk, (int) l, errorBounds, (int) l, c );

                if(c.idError!=0) System.err.println("Convercommonza fallita (IERR = "+ c.idError +")");

                // Turns the rotated unit-vector entries into bounds, e.g. rnm 0.5 and entry -0.02
                // give 0.01.
                for(ii=l; ii<=i; ii++) errorBounds[(int) ii]= c.rnm * Math.abs(errorBounds[(int) ii]);
            }
            
            // setErrorBounds compares neighbouring Ritz values, so both arrays are reordered
            // together to keep each bound with its value.
            AdvanceMath.dualSort((c.currentStep +1)/2, c.currentStep +1, ritzValues, errorBounds);
            setErrorBounds( enough, leftLimit, rightLimit, ritzValues, errorBounds, c );

            // With no converged value, 10 more steps are run. Otherwise the count is extrapolated,
            // e.g. currentStep 12, spaceDimension 5, noRitz 2 gives 1+7*3/2 = 11 more.
            if(c.noRitz<spaceDimension){
                if(c.noRitz==0) last=first +9;
                else            last=first +Math.max(3, 1 +( c.currentStep -5)*(spaceDimension - c.noRitz)/ c.noRitz );
                last=Math.min(last, noMaxStep);
            }
            else    enough[0]=true;

            // The run also stops once the step budget is used up.
            enough[0]=enough[0] || first>=noMaxStep;
        }

        // Saves the last q vector (wptr[1]) into Q slot currentStep so that
        // calculateSingularVector has all currentStep+1 vectors.
        accessLanczosVectors( n, 1, c.currentStep, wptr[1], c );
    }

    /**
     * Eigen-decomposes the js×js tridiagonal matrix with s starting as the identity, then forms
     * each accepted vector as a combination of the stored Q vectors. Accepted vectors are written
     * one after another, n entries each, into c.appVector1, and c.noAcceptRitz counts them.
     */
    public static void calculateSingularVector(long n, double accuracy, double[] ritzValues, double[] errorBounds,
                                               double[] alf, double[] bet, 
                                               double[]w1, double[]w2, Common c){
        long js, jsq, size, l, tmp, ii;

        js = c.currentStep +1; jsq = js*js; size = 8*n;
        double s[] = new double[(int) jsq];
        int i;

        for(i=0; i<jsq; i++) s[i]=0.0;
        // Stepping by js+1 visits the diagonal, e.g. js 3 sets entries 0, 4 and 8.
        for(i = 0; i< jsq; i= (int) (i +js +1)) s[i]=1.0;

        AdvanceMath.advanceCopy( js, alf, 0, 1, w1, 0, -1 );
        AdvanceMath.advanceCopy( c.currentStep, bet, 1, 1, w2, 1, -1 );

        findEigvalueEigvector( js, js, w1, w2, s, c );

        if(c.idError!=0) return;
        // l starts at the first entry of the last row of s and moves one column per k.
        ii=0; c.noAcceptRitz=0; l=jsq-js;

        for(int k=0; k<js; k++) {
            // tmp moves up one row per Lanczos vector, so vector i is weighted by s at row js-1-i,
            // column k.
            tmp=l;
            // Only values whose bound is within accuracy relative to the Ritz value are used.
            if(errorBounds[k]<=accuracy*Math.abs(ritzValues[k])) {
                // Keeps only the last noRitz indices, e.g. js 10 and noRitz 3 allow k = 7, 8, 9.
                if(k>js- c.noRitz -1){

                    for(i=0; i<n; i++) w1[i]=0.0;

                    for(i=0; i<js; i++) {
                        accessLanczosVectors( n, RETRQ, i, w2, c );
                        AdvanceMath.scalesAndSum( n, s[(int) tmp], w2, 0, 1, w1, 0, 1 );
                        tmp-=js;
                    }

                    // ii is never reset, so each accepted vector lands right after the previous
                    // one.
                    for(i=0; i<n; i++) c.appVector1[((int) ii++)]=w1[i];
                    c.noAcceptRitz++;
                }
            }
            l++;
        }
    }

    /**
     * lanczosVectors holds two P slots at offsets 0 and n, and Q vector j at offset (j+2)*n, so it
     * needs room for (currentStep+3)*n entries. A P index of 2 or more only prints a message, and
     * unknown operation codes do nothing.
     */
    private static void accessLanczosVectors(long n, int operation, long index, double[] vector, Common c){

        switch (operation) {
            case RETRP:
                if (index >= 2) System.err.println("Errore durante l'accesso alla struttura LANCZOSVECTORS");
                else    AdvanceMath.advanceCopy(n, c.lanczosVectors, index * n, 1, vector, 0, 1);
                break;

            case STORQ:
                AdvanceMath.advanceCopy(n, vector, 0, 1, c.lanczosVectors, (index + 2) * n, 1);
                break;

            case RETRQ:
                AdvanceMath.advanceCopy(n, c.lanczosVectors, (index + 2) * n, 1, vector, 0, 1);
                break;

            case STORP:
                if (index >= 2) System.err.println("Errore durante l'accesso alla struttura LANCZOSVECTORS");
                else    AdvanceMath.advanceCopy(n, vector, 0, 1, c.lanczosVectors, index * n, 1);
                break;
        }
    }

    /**
     * Implicit QL iteration on a symmetric tridiagonal block starting at the given offsets: w is
     * the diagonal and e2 the off-diagonal, read from indices 1..n-1 and shifted down first. The
     * eigenvalues end up ascending in w, and rowVector, starting as a unit vector, receives the
     * same rotations. With n==1 nothing is touched.
     */
    private static void findEigenvalues(long n, double w[], int offsetW, double e2[], int offsetE2, double rowVector[], int offsetR,
                                        Common common){
        long  l, m, j;
        double  g, r, testeps;

        if(n==1) return;

        common.idError=0;
        rowVector[0+offsetR]=1.0;

        for(int i=1; i<n; i++) {
            rowVector[i+offsetR]=0.0;
            e2[i-1+offsetE2]=e2[i+offsetE2];
        }
        e2[((int) n)-1+offsetE2]=0.0;

        for(l=0; l<n; l++){
            j=0;

            // Each eigenvalue gets at most 30 sweeps; on the 30th failure idError is set to that
            // index and the method returns.
            while(j<=30){
                for(m=l; m<n; m++){
                    if(m==n-1) break;

                    testeps= Math.abs(w[((int) m)+offsetW])+ Math.abs(w[((int) m)+1+offsetW]);
                    // An off-diagonal counts as negligible when adding it to its neighbours'
                    // magnitudes does not change the sum in floating point.
                    if(testeps+ Math.abs(e2[((int) m)+offsetE2])==testeps) break;
                }

                double p=w[((int) l)+offsetW];
                double f=rowVector[((int) l)+offsetR];

                if(m!=l){
                    if(j==30){
                        common.idError=l; return;
                    }
                    j++;
                    // Shift taken from w[l], w[l+1] and e2[l]; pythag avoids overflow in
                    // sqrt(g*g+1).
                    g=(w[((int) l)+1+offsetW]-p)/(2.0* e2[((int) l)+offsetE2]);
                    r=AdvanceMath.pythag(g, 1.0);
                    g=w[((int) m)+offsetW]-p+ e2[((int) l)+offsetE2]/(g+ AdvanceMath.fsign(r, g));
                    double s=1.0, c=1.0;
                    p=0.0;
                    boolean underflow=false; int i=((int) m)-1;

                    // Rotations chase the bulge from m-1 down to l; a zero r splits the matrix
                    // early and ends the chase.
                    while(!underflow && i>=l){
                        f=s* e2[i+offsetE2];
                        double b=c* e2[i+offsetE2];
                        r=AdvanceMath.pythag(f, g);
                        e2[i+1+offsetE2]=r;
                        if(r==0.0) underflow=true;

                        else{
                            s=f/r; c=g/r;
                            g=w[i+1+offsetW]-p;
                            r=(w[i+offsetW]-g)*s+2.0*c*b;
                            p=s*r;
                            w[i+1+offsetW]=g+p;
                            g=c*r-b;
                            f=rowVector[i+1+offsetR];
                            rowVector[i+1+offsetR]=s*rowVector[i+offsetR]+c*f;
                            rowVector[i+offsetR]   =c*rowVector[i+offsetR]-s*f;
                            i--;
                        }
                    }

                    if(underflow){
                        w[i+1+offsetW]=w[i+1+offsetW]-p;
                        e2[((int) m)+offsetE2]=0.0;
                    }
                    else{
                        w[((int) l)+offsetW]=w[((int) l)+offsetW]-p;
                        e2[((int) l)+offsetE2]=g;
                        e2[((int) m)+offsetE2]=0.0;
                    }

                } else{
                    // Inserts the converged value into the already sorted prefix, e.g. prefix
                    // 1,3,5 with p=2 moves 5 and 3 up and puts p at index 1. Setting j to 31 ends
                    // the sweep loop.
                    long k=l;
                    boolean exchange=true;
                    if(l!=0) while(k>=1 && exchange)
                        if(p<w[((int) k)-1+offsetW]){
                            w[((int) k)+offsetW]=w[((int) k)-1+offsetW]; rowVector[((int) k)+offsetR]=rowVector[((int) k)-1+offsetR];
                            k--;
                        }
                        else exchange=false;
                    if(exchange) k=0;
                    w[((int) k)+offsetW]=p; rowVector[((int) k)+offsetR]=f;
                    j=31;
                }
            }
        }
    }

    /**
     * Same QL iteration, but each rotation is applied to columns i and i+1 of every row of z (row
     * length n, nnm entries in all), so z's columns become eigenvectors. Converged values stay in
     * place and a selection sort at the end orders them ascending together with their columns.
     */
    private static void findEigvalueEigvector(long nm, long n, double w[], double e2[], double z[], Common common){
        long nnm, l, j;
        double p, f, g, r, testeps;

        if(n==1) return;
        common.idError=0;

        for(int i=1; i<n; i++) e2[i-1]=e2[i];
        e2[((int) n)-1]=0.0;
        nnm=n*nm;

        for(l=0; l<n; l++){
            j=0;

            while(j<=30){
                int m;
                for(m=((int) l); m<n; m++){
                    if(m==n-1) break;
                    testeps= Math.abs(w[m])+ Math.abs(w[m+1]);
                    if(testeps+ Math.abs(e2[m])==testeps) break;
                }

                p=w[((int) l)];

                if(m==l) break;

                if(j==30){common.idError=l; return;}

                j++;
                g=(w[((int) l)+1]-p)/(2.0* e2[((int) l)]);
                r=AdvanceMath.pythag(g, 1.0);
                g=w[m]-p+ e2[((int) l)]/(g+ AdvanceMath.fsign(r, g));
                double s=1.0, c=1.0;
                p=0.0;
                boolean underflow=false; int i=m-1;

                while(!underflow && i>=l){
                    f=s* e2[i];
                    double b=c* e2[i];
                    r=AdvanceMath.pythag(f, g);
                    e2[i+1]=r;

                    if(r==0.0) underflow=true;

                    else{
                        s=f/r; c=g/r;
                        g=w[i+1]-p;
                        r=(w[i]-g)*s+2.0*c*b;
                        p=s*r;
                        w[i+1]=g+p;
                        g=c*r-b;
                        for(long k=0; k<nnm; k+=n){
                            int index=(int) (k+i); f=z[index+1];
                            z[index+1]=s*z[index]+c*f;
                            z[index]  =c*z[index]-s*f;
                        }
                        i--;
                    }
                }

                if(underflow){ w[i+1]=w[i+1]-p; e2[m]=0.0;}
                else         { w[((int) l)]=w[((int) l)]-p; e2[((int) l)]=g; e2[m]=0.0;}
            }
        }

        // Selection sort: the smallest remaining eigenvalue is swapped to position i together with
        // its column of z.
        for(l=1; l<n; l++){
            int i=(int) (l-1), k=i; p=w[i];

            for(j=l; j<n; j++) if(w[(int) j]<p){ k=(int) j; p=w[(int) j];}

            if(k!=i){
                w[k]=w[i]; w[i]=p;

                for(j=0; j<nnm; j+=n){ p=z[((int) j)+i]; z[((int) j)+i]=z[((int) j)+k]; z[((int) j)+k]=p;}
            }
        }

    }

    /**
     * Builds the first Lanczos step: it normalises the start vector, applies the operator, sets
     * alf[0], and leaves the new residual and its norm in c.rnm. tol = eps12*anorm then serves as
     * the threshold under which rnm is treated as zero.
     */
    private static void firstStep(long n, double[][] wrkptr, Common c){
        double[] alf=wrkptr[6];

        c.rnm=startingVector( n, wrkptr, c );

        if(c.rnm==0.0 || c.idError!=0) return;

        double t=1.0/c.rnm;

        AdvanceMath.scales( n, t, wrkptr[0], 1, wrkptr[1], 1 );
        AdvanceMath.scales( n, t, wrkptr[3], 1 );

        // c.matrix.mul fills wptr[0] from the normalised vector in wptr[3].
        c.matrix.mul(1, wrkptr[3], 0, wrkptr[0], 0);

        alf[0]=AdvanceMath.dotProduct( n, wrkptr[0], 0, 1, wrkptr[3], 0, 1 );
        AdvanceMath.scalesAndSum( n, -alf[0], wrkptr[1], 0, 1, wrkptr[0], 0, 1 );

        // A second projection pass removes the q component left by rounding; the small correction
        // t is folded into alf[0].
        t=AdvanceMath.dotProduct( n, wrkptr[0], 0, 1, wrkptr[3], 0, 1 );
        AdvanceMath.scalesAndSum( n, -t, wrkptr[1], 0, 1, wrkptr[0], 0, 1 );
        alf[0]=alf[0]+t;

        // wptr[4] keeps a copy of r, so the norm below is taken as r·copy.
        AdvanceMath.advanceCopy( n, wrkptr[0], 0, 1, wrkptr[4], 0, 1 );

        c.rnm=Math.sqrt(AdvanceMath.dotProduct( n, wrkptr[0], 0, 1, wrkptr[4], 0, 1 ));
        c.anorm=c.rnm+Math.abs(alf[0]);
        c.tol= c.eps12 * c.anorm;
    }

    /**
     * Runs steps first..last-1. Each step rotates buffers so that the current q becomes the
     * previous one, stores it, then builds the new residual with the three-term recurrence plus
     * local reorthogonalization. Afterwards it updates the orthogonality estimates and purges if
     * needed. A zero bet triggers a restart, and if no restart vector exists the enough flag ends
     * the run.
     */
    private static void genericStep(long n, long first, long last, double[][]wptr,
                                    double[] alf, double[] eta, double[] oldeta, double[] bet, long[] ll, boolean enough[], Common c){
        long i;
        double t;
        c.currentStep=first;

        while(c.currentStep<last){
            double[] swap; //swap pointers
            swap=wptr[2];
            wptr[2]=wptr[1];
            wptr[1]=swap;

            swap=wptr[3];
            wptr[3]=wptr[4];
            wptr[4]=swap;

            // The previous q is stored as Q vector currentStep-1 before the buffers are reused.
            accessLanczosVectors( n, STORQ, c.currentStep -1, wptr[2], c );

            // Only the first two steps fit in the two P slots.
            if(c.currentStep -1<2)  accessLanczosVectors( n, STORP, c.currentStep -1, wptr[4], c );

            bet[(int) c.currentStep]= c.rnm;

            // A zero bet means the current subspace is invariant, so a new start vector orthogonal
            // to the stored ones is sought.
            if(bet[(int) c.currentStep]==0.0){

                c.rnm=startingVector( n, wptr, c );
                if(c.idError!=0) return;
                if(c.rnm==0.0) enough[0]=true;
            }
            if(enough[0]) break;

            t=1.0/c.rnm;
            AdvanceMath.scales( n, t, wptr[0], 1, wptr[1], 1 );
            AdvanceMath.scales( n, t, wptr[3], 1 );

            c.matrix.mul(1, wptr[3], 0, wptr[0], 0);

            // rnm still equals bet[currentStep] here, so this subtracts beta times the previous q.
            AdvanceMath.scalesAndSum( n, -c.rnm, wptr[2], 0, 1, wptr[0], 0, 1 );

            alf[(int) c.currentStep]=AdvanceMath.dotProduct( n, wptr[0], 0, 1, wptr[3], 0, 1 );
            AdvanceMath.scalesAndSum( n, -alf[(int) c.currentStep], wptr[1], 0, 1, wptr[0], 0, 1 );

            // A drop by more than four times in early alf values, e.g. alf[1]=10 then alf[2]=2,
            // sets ll to that step. From then on the first ll vectors are explicitly removed at
            // every step.
            if(c.currentStep<=2 && Math.abs(alf[(int) c.currentStep -1])>4.0*Math.abs(alf[(int) c.currentStep]))
                ll[0]= c.currentStep;

            for(i=0; i<Math.min(ll[0],c.currentStep -1); i++){
                accessLanczosVectors( n, RETRP, i, wptr[5], c );
                t=AdvanceMath.dotProduct( n, wptr[5], 0, 1, wptr[0], 0, 1 );
                accessLanczosVectors( n, RETRQ, i, wptr[5], c );
                AdvanceMath.scalesAndSum( n, -t, wptr[5], 0, 1, wptr[0], 0, 1 );
                eta[(int) i]= c.eps1;
                oldeta[(int) i]= c.eps1;
            }

            // A second pass against the previous q corrects the residual; bet takes the correction
            // only when positive.
            t=AdvanceMath.dotProduct( n, wptr[0], 0, 1, wptr[4], 0, 1 );
            AdvanceMath.scalesAndSum( n, -t, wptr[2], 0, 1, wptr[0], 0, 1 );
            if(bet[(int) c.currentStep]>0.0) bet[(int) c.currentStep]= bet[(int) c.currentStep] +t;

            t=AdvanceMath.dotProduct( n, wptr[0], 0, 1, wptr[3], 0, 1 );
            AdvanceMath.scalesAndSum( n, -t, wptr[1], 0, 1, wptr[0], 0, 1 );
            alf[(int) c.currentStep]=alf[(int) c.currentStep]+t;

            AdvanceMath.advanceCopy( n, wptr[0], 0, 1, wptr[4], 0, 1 );

            c.rnm=Math.sqrt(AdvanceMath.dotProduct( n, wptr[0], 0, 1, wptr[4], 0, 1 ));
            c.anorm= bet[(int) c.currentStep]+Math.abs(alf[(int) c.currentStep])+ c.rnm;
            c.tol= c.eps12 * c.anorm;
            
            updateOrtBounds( alf, eta, oldeta, bet, c );
            purge( n, ll[0], wptr[0], wptr[1], wptr[4], wptr[3], wptr[5], eta, oldeta, c );
            // Zeroing rnm here makes the next step take the restart path.
            if( c.rnm<= c.tol) c.rnm=0.0;

            c.currentStep++;
        }
    }

    /**
     * If the largest estimated loss of orthogonality in eta[ll..currentStep-1] exceeds eps12, runs
     * up to two Gram-Schmidt passes of q and r against the stored Q vectors. It stops early once
     * the corrections tq and tr fall below reps1 (scaled by rnm for r), then resets the estimates
     * to eps1.
     */
    private static void purge(long n, long ll, double[] r, double[] q, double[] ra, double[] qa, double[] wrk,
 double[] eta, double[] oldeta, Common c){

        double t, reps1;
        long k, iteration, i;

        if(c.currentStep <ll +2) return;

        // indexMaxAbs searches from ll, so ll is added to turn the result into an index into eta.
        k=AdvanceMath.indexMaxAbs( c.currentStep -(ll +1), eta, ll, 1 )+ll;

        if(Math.abs(eta[(int) k])>c.eps12){
            reps1= c.eps1/c.eps12;
            iteration=0;

            boolean flag=true;

            while(iteration < 2 && flag){

                // A pass with rnm at or below tol changes nothing but still counts toward the
                // two-pass limit.
                if(c.rnm > c.tol){
                    double tq=0.0, tr=0.0;

                    for(i=ll; i< c.currentStep; i++){
                        accessLanczosVectors( n, RETRQ, i, wrk, c );
                        t=-AdvanceMath.dotProduct( n, qa, 0, 1, wrk, 0, 1 );
                        tq=tq+ Math.abs(t);
                        AdvanceMath.scalesAndSum( n, t, wrk, 0, 1, q, 0, 1 );
                        t=-AdvanceMath.dotProduct( n, ra, 0, 1, wrk, 0, 1 );
                        tr=tr+ Math.abs(t);
                        AdvanceMath.scalesAndSum( n, t, wrk, 0, 1, r, 0, 1 );
                    }

                    // The updated q is copied to qa, and r is then made orthogonal to it.
                    AdvanceMath.advanceCopy( n, q, 0, 1, qa, 0, 1 );
                    t=-AdvanceMath.dotProduct( n, r, 0, 1, qa, 0, 1 );
                    tr=tr+ Math.abs(t);

                    AdvanceMath.scalesAndSum( n, t, q, 0, 1, r, 0, 1 );
                    AdvanceMath.advanceCopy( n, r, 0, 1, ra, 0, 1 );
                    c.rnm=Math.sqrt(AdvanceMath.dotProduct( n, ra, 0, 1, r, 0, 1 ));
                    if(tq <= reps1 && tr <= reps1 * c.rnm) flag=false;
                }
                iteration++;
            }

            for(i=ll; i<=c.currentStep; i++){
                eta[(int) i]= c.eps1; oldeta[(int) i]= c.eps1;
            }
        }
    }

    /**
     * Merges the bounds of Ritz values closer than eps34 relative to each other, moving from both
     * ends toward mid, the index of the largest bound. The merged root-sum-square goes to the
     * neighbour nearer mid. Bounds are then refined by the gap to the nearest neighbour, and
     * c.noRitz counts values whose bound is within 16*eps of them.
     */
    private static void setErrorBounds(boolean enough[], double leftLimit, double rightLimit, double[] ritzValues, double[] errorBounds, Common c){
        long i;
        long mid=AdvanceMath.indexMaxAbs( c.currentStep +1, errorBounds, 0, 1 );

        // The start index works out to currentStep, and the start of the loop at the next mark to
        // 1; e.g. currentStep 7 scans 7 down to mid+1 and 1 up to mid-1.
        for(i=(c.currentStep +1 +( c.currentStep -1))/2; i>=mid+1; i--){
            if(Math.abs(ritzValues[((int) i)-1]-ritzValues[((int) i)])< c.eps34
                    * Math.abs(ritzValues[((int) i)]))
                if(errorBounds[((int) i)]> c.tol && errorBounds[((int) i)-1]> c.tol){
                    errorBounds[((int) i)-1]= Math.sqrt(errorBounds[((int) i)]*errorBounds[((int) i)]
                            + errorBounds[((int) i)-1]*errorBounds[((int) i)-1]);
                    errorBounds[((int) i)]=0.0;
                }
        }

        for(i=(c.currentStep +1-( c.currentStep -1))/2; i<=mid-1; i++)
            if(Math.abs(ritzValues[((int) i)+1]-ritzValues[((int) i)])< c.eps34 * 
                    Math.abs(ritzValues[((int) i)]))
                if(errorBounds[((int) i)]> c.tol && errorBounds[((int) i)+1]> c.tol){
                    errorBounds[((int) i)+1]= Math.sqrt(errorBounds[((int) i)]*errorBounds[((int) i)]
                            + errorBounds[((int) i)+1]*errorBounds[((int) i)+1]);
                    errorBounds[((int) i)]=0.0;
                }

        c.noRitz=0;
        // Starting gapl at the full spread means index 0 uses its right gap and the last index
        // reuses its left gap.
        double gapl=ritzValues[((int) c.currentStep)]-ritzValues[0];

        for(i=0; i<= c.currentStep; i++){
            double gap=gapl;

            if(i<c.currentStep)
                gapl=ritzValues[((int) i)+1]-ritzValues[((int) i)];

            gap=Math.min(gap,gapl);

            // When the gap is wider than the bound, the bound shrinks to bound²/gap, e.g. 1e-6
            // with gap 1e-2 gives 1e-10.
            if(gap > errorBounds[((int) i)])
                errorBounds[((int) i)]=errorBounds[((int) i)]*(errorBounds[((int) i)]/gap);

            if(errorBounds[((int) i)]<= 16.0* c.eps* Math.abs(ritzValues[((int) i)])){
                c.noRitz++;

                // Stopping early needs at least one converged value inside the open interval
                // (leftLimit, rightLimit).
                if(!enough[0])
                    enough[0] = leftLimit < ritzValues[((int) i)] && ritzValues[((int) i)] < rightLimit;
            }
        }
    }

    /**
     * Makes up to three tries at a start vector, random except on the first try at step 0 when
     * wptr[0] is nonzero. Each try is passed through the operator and its squared norm is checked.
     * After three failures it sets idError 8192 and returns -1. Past step 0 the vector is
     * projected off the stored Q vectors and the previous q, and a remainder of at most eps times
     * the original is returned as 0.
     */
    private static double startingVector(long n, double[][]wptr, Common c){
        double rnm2=AdvanceMath.dotProduct( n, wptr[0], 0, 1, wptr[0], 0, 1 );
        double[]r=wptr[0];

        long back=0;

        for(long count=0; count<3; count++){
            if(count>0 || c.currentStep >0 || rnm2==0.0)
                for(int i=0; i<n; i++) r[i]=Math.random();

            AdvanceMath.advanceCopy( n, wptr[0], 0, 1, wptr[3], 0, 1 );
            c.matrix.mul(1, wptr[3], 0, wptr[0], 0);
            AdvanceMath.advanceCopy( n, wptr[0], 0, 1, wptr[3], 0, 1 );

            rnm2=AdvanceMath.dotProduct( n, wptr[0], 0, 1, wptr[3], 0, 1 );
            if(rnm2>0.0) {
                back = 0;
                break;
            }else back=1;
        }

        if(back!=0){
            c.idError=8192;
            return -1.0;
        }

        if(c.currentStep >0){
            double t;
            for(int i=0; i< c.currentStep; i++){
                accessLanczosVectors( n, RETRQ, i, wptr[5], c );
                // Coefficients come from the unprojected copy in wptr[3], so all projections use
                // the same vector.
                t=-AdvanceMath.dotProduct( n, wptr[3], 0, 1, wptr[5], 0, 1 );
                AdvanceMath.scalesAndSum( n, t, wptr[5], 0, 1, wptr[0], 0, 1 );
            }

            t=AdvanceMath.dotProduct( n, wptr[4], 0, 1, wptr[0], 0, 1 );
            AdvanceMath.scalesAndSum( n, -t, wptr[2], 0, 1, wptr[0], 0, 1 );

            AdvanceMath.advanceCopy( n, wptr[0], 0, 1, wptr[3], 0, 1 );
            t=AdvanceMath.dotProduct( n, wptr[3], 0, 1, wptr[0], 0, 1 );

            // A remainder this small means the new vector lies in the span already built, so it is
            // reported as zero.
            if(t<=c.eps*rnm2) t=0.0;
            rnm2=t;
        }

        return Math.sqrt(rnm2);
    }

    /**
     * Estimates by recurrence how far the new vector has lost orthogonality to each earlier one,
     * keeping two generations in eta and oldeta. The swap makes eta hold the newest estimates, and
     * the entries for the last two indices are reset to eps1. With rnm zero only the resets
     * happen.
     */
    private static void updateOrtBounds(double[] alf, double[] eta, double[] oldeta, double[] bet, Common c){
        long i;
        if(c.currentStep <1) return;
        if(c.rnm!=0.0){
            if(c.currentStep>1){
                oldeta[0]=(bet[1]* eta[1]+( alf[0]-alf[((int) c.currentStep)])* eta[0]
                        - bet[((int) c.currentStep)]*oldeta[0])/c.rnm+c.eps1;
            }

            for(i=1; i<= c.currentStep -2; i++)
                oldeta[((int) i)]=(bet[((int) i)+1]* eta[((int) i)+1]
                        +( alf[((int) i)]-alf[((int) c.currentStep)])* eta[((int) i)]
                        + bet[((int) i)]* eta[((int) i)-1]-bet[((int) c.currentStep)]*oldeta[((int) i)])/c.rnm+c.eps1;
        }

        oldeta[((int) c.currentStep)-1]=c.eps1;
        AdvanceMath.swap( c.currentStep, oldeta, 1, eta, 1 );
        eta[((int) c.currentStep)]=c.eps1;
    }
}
